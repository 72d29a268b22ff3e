package manager;

import states.AbstractState;
import states.BuyMenu;
import states.GameState;
import states.MenuState;

/**
 * Owns the active state and forwards draw and update to whichever state is current.
 */
public class StateManager{

    public AbstractState gameState;
    public AbstractState pauseMenuState;
    /**
     * Created in the field initializer, so it exists before the constructor calls setState(MENU).
     */
    public AbstractState menuState = new MenuState(this);
    public AbstractState current;

    public static final int MENU = 0;
    public static final int PLAY = 1;
    public static final int BUY_MENU = 2;

    public StateManager() {
        setState(MENU);
    }

    /**
     * An unknown value leaves current unchanged. PLAY before startGame sets current to null.
     */
    public void setState(int state) {
        if (state == MENU) {
            current = menuState;
        }
        if (state == PLAY) {
            current = gameState;
        }

        if (state == BUY_MENU) {
            current = pauseMenuState;
        }

    }

    public void draw() {
        current.draw();
    }

    public void update(float dt) {
        current.update(dt);
    }

    public void startGame(boolean music, boolean sound)
    {
        pauseMenuState = new BuyMenu(this);
        gameState = new GameState(this, music, sound);
        setState(PLAY);
    }
    public void closeGame()
    {
        // The finished game, its shop and the old menu are disposed. GameMap can call this twice in
        // one frame, so the game and shop go only while gameState is set. A fresh MenuState reruns
        // Menu.show, which takes over input again.
        if (gameState != null) {
            gameState.dispose();
            pauseMenuState.dispose();
        }
        menuState.dispose();
        gameState = null;
        menuState = new MenuState(this);
        current = menuState;
    }

}
