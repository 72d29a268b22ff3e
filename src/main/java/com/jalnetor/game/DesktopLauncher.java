package com.jalnetor.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Opens the game's desktop window. The frame rate is held at 60, since the game moves, loads and
 * counts down per frame.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Shooterman RPG");
        config.setWindowedMode(Game.WIDTH, Game.HEIGHT);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Game(), config);
    }
}
