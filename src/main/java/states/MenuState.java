/*
 * Wraps Menu as the MENU state: construction calls show through init, and each update renders the
 * menu, so draw has nothing left to do.
 */
package states;

import manager.StateManager;

public class MenuState extends AbstractState {

	Menu menu;

	public MenuState(StateManager st) {
		super(st);
		menu = new Menu(st);

		init();
	}
	
	@Override
	public void init() {
		menu.show();
	}


	@Override
	public void update(float dt) {
		menu.render(dt);
	}

	@Override
	public void draw() {
		
	}

	
	@Override
	public void handleInput() {
		
	}

	@Override
	public void dispose() {
		menu.dispose();
	}

}
