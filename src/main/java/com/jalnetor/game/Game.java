package com.jalnetor.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;

import manager.StateManager;

/**
 * The game's ApplicationListener: builds the StateManager once libGDX runs, then each frame
 * updates the current state with the frame time and draws it.
 */
public class Game extends ApplicationAdapter {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    StateManager stateManager;

    @Override
    public void create() {
        stateManager = new StateManager();
    }

    @Override
    public void render() {
        stateManager.update(Gdx.graphics.getDeltaTime());
        stateManager.draw();
    }
}
