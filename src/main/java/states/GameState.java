/*
 * Wraps GameMap as the play state; the audio flags go into GameMap's static fields before the map
 * is built, because its constructor reads them.
 */
package states;

import com.jalnetor.game.GameMap;

import manager.StateManager;

public class GameState extends AbstractState {


	GameMap map;

	public GameState(StateManager gsm, boolean music, boolean sound) {
		super(gsm);
		GameMap.sound = sound;
		GameMap.music = music;
		map = new GameMap(gsm);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void update(float dt) {
		map.update();
	}
	
	@Override
	public void draw() {
		map.draw();
	}

	@Override
	public void handleInput() {
		
	}

	@Override
	public void dispose() {
		map.dispose();
	}

}
