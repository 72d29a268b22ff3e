/*
 * Shop screen that sells health and bullets, plus the keyboard handler that moves between the
 * level and the shop. Its init installs an InputProcessor that stays active during play: Z on a
 * shop tile pauses the music and switches to BUY_MENU, Z in the shop returns to PLAY, and Z on an
 * exit tile with only the player left closes the game. Clicks in the shop spend player money,
 * update rebuilds the status text, and draw paints it. StateManager builds this object before that
 * game's GameMap, so the handlers reread GameMap.player each time.
 */
package states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnetor.game.Game;
import com.jalnetor.game.GameMap;

import manager.StateManager;

import states.GameEntities.Player;

public class BuyMenu extends AbstractState {


    Player player;
    StateManager st;

    //рисовка
    SpriteBatch batch;
    /**
     * The shown fields point to either the normal or the pressed texture; touchDown swaps to
     * pressed and touchUp restores normal.
     */
    Texture background,healthButton,pressedHealthButton,shownHealthButton,bulletButton,pressedBulletButton,shownBulletButton;
    Sound buySound;
    CharSequence moneyText,healthText,bulletsText;
    BitmapFont font;

    public BuyMenu(StateManager stateManager) {
        super(stateManager);
        st = stateManager;
        // At this point GameMap.player can still be null or left over from an earlier game, since
        // GameState is built after this object.
        player = GameMap.player;
        init();

    }

    @Override
    public void init() {
        //слои под кнопки меню, сами кнопки
        player = GameMap.player;

        //невидимый холст со слоями
        batch = new SpriteBatch();
        font = new BitmapFont(Gdx.files.internal("maps\\menufont.fnt"), false);
        //текстуры
        background = new Texture("maps\\background.jpg");
        healthButton = new Texture("maps\\buyhealth.png");
        pressedHealthButton = new Texture("maps\\buyhealth1.png");
        bulletButton = new Texture("maps\\buybullets.png");
        pressedBulletButton = new Texture("maps\\buybullets1.png");
        buySound = Gdx.audio.newSound(Gdx.files.internal("maps\\buysound.mp3"));
        shownHealthButton = healthButton;
        shownBulletButton = bulletButton;

        //object, processing input
        InputProcessor in = new InputProcessor() {
            // keyDown and keyUp consume the event without acting; all actions happen in keyTyped,
            // which checks isKeyJustPressed instead of the character it receives.
            @Override
            public boolean keyDown(int keycode)
            {
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                return true;
            }

            @Override
            public boolean keyTyped(char character) {

                player = GameMap.player;
                //if input happened
                if (Gdx.input.isKeyJustPressed(Input.Keys.Z) && st.current instanceof BuyMenu) {
                    st.setState(st.PLAY);
                    if (GameMap.track != null && GameMap.music)
                    {

                        GameMap.track.play();
                    }
                    return true;
                }
                else if (Gdx.input.isKeyJustPressed(Input.Keys.Z) && st.current instanceof GameState && GameMap.collisionLayer.getCell((int) (player.xPos/GameMap.tileW), (int)(player.yPos/GameMap.tileH)).getTile().getProperties().containsKey("shop"))
                {
                    if (GameMap.track != null) {
                        GameMap.track.pause();
                    }
                    st.setState(st.BUY_MENU);
                    return true;
                }
                else if (Gdx.input.isKeyJustPressed(Input.Keys.Z) && st.current instanceof GameState && GameMap.collisionLayer.getCell((int) (player.xPos/GameMap.tileW), (int)(player.yPos/GameMap.tileH)).getTile().getProperties().containsKey("exit") && GameMap.enemyList.size() == 1)
                {
                    if (GameMap.track != null) {
                        GameMap.track.dispose();
                    }
                    st.closeGame();
                }
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                player = GameMap.player;
                //if input happened
                if (Gdx.input.isTouched() && st.current instanceof BuyMenu) {
                    //croosing button area
                    player = GameMap.player;
                    // Window pixels are scaled to the Game.WIDTH by Game.HEIGHT space, with y
                    // flipped because input y grows downward; in a 960-high window with HEIGHT
                    // 480, a click at y=200 maps to 480-100=380.
                    float x = (Gdx.input.getX())*Game.WIDTH/Gdx.graphics.getWidth();
                    float y = Game.HEIGHT - (Gdx.input.getY())*Game.HEIGHT/Gdx.graphics.getHeight();

                    // The health button is a box from 50,300 to 150,400 in a 640×480 layout scaled
                    // to Game size, and costs 100. Health is capped: at 50 of 100, 50+75=125 is
                    // not below 100, so health becomes 100.
                    if (x>50*Game.WIDTH/640 && x<150*Game.WIDTH/640 && y>300*Game.HEIGHT/480 && y<400*Game.HEIGHT/480 && player.money >= 100) {
                        if (player.health+75 < player.maxHealth) {player.health += 75;}
                        else {player.health = player.maxHealth;}
                        shownHealthButton = pressedHealthButton;
                        player.money-=100;
                        buySound.play();
                        return true;

                    }
                    else if (x>500*Game.WIDTH/640 && x<600*Game.WIDTH/640 && y>300*Game.HEIGHT/480 && y<400*Game.HEIGHT/480 && player.money >= 200) {
                        player.bulletAmount+=50;
                        shownBulletButton = pressedBulletButton;
                        player.money-=200;
                        buySound.play();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {

                // Any release restores both button textures, wherever it happens.
                shownHealthButton = healthButton;
                shownBulletButton = bulletButton;
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        };
        // Replaces the menu Stage as the input target; it stays in place until a new MenuState's
        // Menu.show takes over.
        Gdx.input.setInputProcessor(in);
    }

    @Override
    public void update(float dt) {
        //refreshing the status lines
        healthText = "Health:   " + player.health+ "/"+player.maxHealth;
        moneyText = "Money:   " + player.money + "$";
        bulletsText = "Bullets left:   " + player.bulletAmount;
        handleInput();
    }

    @Override
    public void draw() {
        //painting the screen black
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        batch.draw(background,0,0, Game.WIDTH, Game.HEIGHT);
        // The buttons are drawn at the same scaled corners that touchDown tests, but at a fixed
        // 100 by 100 size.
        batch.draw(shownHealthButton,50*Game.WIDTH/640,300*Game.HEIGHT/480,100, 100);
        batch.draw(shownBulletButton,500*Game.WIDTH/640,300*Game.HEIGHT/480,100, 100);
        font.getData().setScale(0.3f);
        font.setColor(0,0,0,1);
        font.draw(batch, moneyText, 20*Game.WIDTH/640,200*Game.HEIGHT/480);
        font.draw(batch, healthText, 20*Game.WIDTH/640,130*Game.HEIGHT/480);
        font.draw(batch, bulletsText, 20*Game.WIDTH/640,60*Game.HEIGHT/480);
        batch.end();

    }

    @Override
    public void handleInput() {

    }

    @Override
    public void dispose() {
        // The shown fields only alias these textures, so they are not disposed separately.
        batch.dispose();
        font.dispose();
        background.dispose();
        healthButton.dispose();
        pressedHealthButton.dispose();
        bulletButton.dispose();
        pressedBulletButton.dispose();
        buySound.dispose();
    }

}
