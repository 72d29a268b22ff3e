/*
 * Title screen built with scene2d. show places the background, labels and three buttons on a Stage
 * and makes that Stage the input target. The sound and music buttons flip local flags and their
 * captions, while Start adds a Loading label and starts a frame count in scene that render
 * advances. On the ninth render after the click, render removes the label and asks StateManager to
 * start a game with the chosen flags. show must run before render or dispose, since they use the
 * objects it creates.
 */
package states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnetor.game.Game;

import manager.StateManager;

public class Menu implements Screen {
    TextField.TextFieldStyle style;
    private Texture title;
    private SpriteBatch batch;
    private Skin skin;
    private Stage stage;
    private TextureAtlas atlas;
    StateManager stateManager;
    /**
     * 0 means idle; Start sets it to 1 and render counts it up to 10, so Loading is drawn for
     * several frames before the game is built, and building the game loads the map and audio.
     */
    int scene = 0;
    /**
     * Both start on and are passed to startGame when the count finishes.
     */
    boolean sound = true, music = true;
    Label label;


    public Menu(StateManager st) {
        stateManager = st;
    }

    @Override
    public void show() {
        style = new TextField.TextFieldStyle();
        title = new Texture("menu.png");
        batch = new SpriteBatch();


        //o--Parse the json Skin (which parses the json atlas)--o//
        atlas = new TextureAtlas("uiskin.atlas");
        //We do this because the Skin needs to get the atlas
        skin = new Skin(new FileHandle("uiskin.json"), atlas); //info in json is used for creating objects
        // The viewport matches the window size when show runs; labels are placed from the window
        // size, while the Start button uses Game.WIDTH and Game.HEIGHT.
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        //o--Make Labels--o//
        Label labelTitle = new Label("Shooterman RPG", skin);
        labelTitle.setColor(Color.RED);
        labelTitle.setY(Gdx.graphics.getHeight() - labelTitle.getHeight() - 10);
        labelTitle.setX(Gdx.graphics.getWidth() / 2 - labelTitle.getWidth() / 2);

        //o--Make Buttons--o//

        Button buttonPlay = new TextButton("Start", skin.get(TextButton.TextButtonStyle.class));
        buttonPlay.setWidth(100);
        buttonPlay.setHeight(30);
        buttonPlay.setY(Game.HEIGHT/2);
        buttonPlay.setX(Game.WIDTH / 2 - buttonPlay.getWidth() / 2);

        Button buttonSound = new TextButton("Sound on", skin.get(TextButton.TextButtonStyle.class));
        buttonSound.setWidth(100);
        buttonSound.setHeight(30);
        buttonSound.setY(50);
        buttonSound.setX(10);

        Button buttonMusic = new TextButton("Music on", skin.get(TextButton.TextButtonStyle.class));
        buttonMusic.setWidth(100);
        buttonMusic.setHeight(30);
        buttonMusic.setY(10);
        buttonMusic.setX(10);

        Label wasd = new Label("During the game press W,A,S,D to run", skin);
        wasd.setColor(Color.WHITE);
        wasd.setY(140);
        wasd.setX(Gdx.graphics.getWidth() - wasd.getWidth() - 10);

        Label arrows1 = new Label("Press right, left to rotate", skin);
        arrows1.setColor(Color.WHITE);
        arrows1.setY(110);
        arrows1.setX(Gdx.graphics.getWidth() - arrows1.getWidth() - 10);

        Label arrows2 = new Label("Press up, down to zoom", skin);
        arrows2.setColor(Color.WHITE);
        arrows2.setY(80);
        arrows2.setX(Gdx.graphics.getWidth() - arrows2.getWidth() - 10);

        Label shop = new Label("Press z to enter end exit shop\n if you are on a marked field", skin);
        shop.setColor(Color.WHITE);
        shop.setY(30);
        shop.setX(Gdx.graphics.getWidth() - shop.getWidth() - 10);

        Label shop1 = new Label("z - when you are on exit field", skin);
        shop1.setColor(Color.WHITE);
        shop1.setY(0);
        shop1.setX(Gdx.graphics.getWidth() - shop1.getWidth() - 10);

        //o--Add Actors--o//
        stage.addActor(labelTitle);
        stage.addActor(buttonPlay);
        stage.addActor(buttonSound);
        stage.addActor(buttonMusic);
        stage.addActor(wasd);
        stage.addActor(arrows1);
        stage.addActor(arrows2);
        stage.addActor(shop);
        stage.addActor(shop1);
        buttonPlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                loading(event, x, y);
            }
        });

        buttonSound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the flag and the caption change; the value is read once, when the game
                // starts.
                if (sound)
                {
                    ((TextButton) buttonSound).setText("Sound off");
                    sound = false;
                }
                else
                {
                    ((TextButton) buttonSound).setText("Sound on");
                    sound = true;
                }
            }
        });

        buttonMusic.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (music)
                {
                    ((TextButton) buttonMusic).setText("Music off");
                    music = false;
                }
                else
                {
                    ((TextButton) buttonMusic).setText("Music on");
                    music = true;
                }
            }
        });

        // BuyMenu.init replaces this Stage as the input target when startGame runs.
        Gdx.input.setInputProcessor(stage);
    }

    public void loading(InputEvent event, float x, float y) {
        // The guard stops repeated Start clicks from adding a second label or restarting the
        // count.
        if (scene == 0) {

            label = new Label("Loading...", skin);
            label.setColor(Color.RED);
            label.setY(Gdx.graphics.getHeight() - label.getHeight() - 100);
            label.setX(Gdx.graphics.getWidth() / 2 - label.getWidth() / 2);
            stage.addActor(label);
            scene = 1;
        }
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.draw(title, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        batch.end();
        // Stage time is capped at 1/30 s, so a 0.5 s frame advances actors by about 0.033 s.
        stage.act(Math.min(delta, 1 / 30f));
        stage.draw();
        // The label is drawn before the count goes up, so the render that reaches 10 still shows
        // Loading; that happens on the ninth render after the click.
        if (scene > 0) {
            scene++;
        }
        if (scene == 10) {
            stage.getActors().removeValue(label, false);
            // startGame makes PLAY current, so this menu stops rendering; it is disposed only
            // later, when closeGame runs.
            stateManager.startGame(music,sound);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Frees everything that show created.
        title.dispose();
        batch.dispose();
        // The skin disposes the atlas it was built on.
        skin.dispose();
        stage.dispose();
    }
}
