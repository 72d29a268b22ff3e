/*
 * Base class for the screen states that StateManager switches between; it keeps the manager so
 * that a state can switch or close states.
 */
package states;

import manager.StateManager;

public abstract class AbstractState {

    protected StateManager gsm;

    protected AbstractState(StateManager gsm){
        this.gsm = gsm;
    }

    public abstract void init();
    public abstract void update(float dt);
    public abstract void draw();
    public abstract void handleInput();
    public abstract void dispose();

}
