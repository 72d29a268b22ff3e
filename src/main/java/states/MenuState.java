package states;

import manager.StateManager;

/**
 * Adapts Menu to AbstractState. show runs at construction, and update calls render, which both
 * acts and draws, so draw stays empty.
 */
public class MenuState extends AbstractState {

	Menu m;

	public MenuState(StateManager st) {
		super(st);
		m = new Menu(st);

		init();
	}
	
	@Override
	public void init() {
		m.show();
	}


	@Override
	public void update(float dt) {
		m.render(dt);
	}

	@Override
	public void draw() {
		
	}

	
	@Override
	public void handleInput() {
		
	}

	@Override
	public void dispose() {
		m.dispose();
	}

}
