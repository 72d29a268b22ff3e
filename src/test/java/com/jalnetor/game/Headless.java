package com.jalnetor.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import states.AbstractState;

/**
 * Runs Game on libGDX's headless backend with a mocked GL20, a 640 x 480 Graphics whose frames
 * last 0.03 s, and an Input whose keys and mouse the tests set.
 */
public class Headless {

    public static final Set<Integer> keys = new HashSet<>();
    static InputProcessor processor;
    static boolean touched;
    static int mouseX, mouseY;
    static Game game;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);

        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> inv.<IntBuffer>getArgument(2).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(inv -> inv.<IntBuffer>getArgument(2).put(0, 1))
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;

        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(Game.WIDTH);
        when(graphics.getHeight()).thenReturn(Game.HEIGHT);
        when(graphics.getDeltaTime()).thenReturn(0.03f);
        Gdx.graphics = graphics;

        Input input = mock(Input.class);
        when(input.isKeyPressed(anyInt())).thenAnswer(inv -> keys.contains(inv.<Integer>getArgument(0)));
        when(input.isKeyJustPressed(anyInt())).thenAnswer(inv -> keys.contains(inv.<Integer>getArgument(0)));
        when(input.isTouched()).thenAnswer(inv -> touched);
        when(input.getX()).thenAnswer(inv -> mouseX);
        when(input.getY()).thenAnswer(inv -> mouseY);
        doAnswer(inv -> processor = inv.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;
    }

    /** Starts the program as DesktopLauncher does: the menu opens. */
    public static void open() {
        keys.clear();
        game = new Game();
        game.create();
    }

    /** Opens the menu, clicks Start and runs the frames until the game is built. */
    public static void play() {
        open();
        click(320, 225);
        frames(9);
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.render();
        }
    }

    /** Holds a key down for n frames. */
    public static void hold(int key, int n) {
        keys.add(key);
        frames(n);
        keys.remove(key);
    }

    /** A left click at window pixels (x, y), y growing downward. */
    public static void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        touched = true;
        processor.touchDown(x, y, 0, Input.Buttons.LEFT);
        touched = false;
        processor.touchUp(x, y, 0, Input.Buttons.LEFT);
    }

    /** Presses Z as the window reports it: just pressed, then typed. */
    public static void typeZ() {
        keys.add(Input.Keys.Z);
        processor.keyTyped('z');
        keys.remove(Input.Keys.Z);
    }

    public static AbstractState current() {
        return game.stateManager.current;
    }
}
