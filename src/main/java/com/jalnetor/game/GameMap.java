/*
 * Builds and runs the one story-mode level. The constructor loads the tile map, turns its first
 * layer into a grid of blocked and free cells, creates the player and a fixed set of enemies, and
 * may start looping music. Each frame, update advances every unit in enemyList and drops those
 * flagged shouldRemove, then handles the escape and zoom keys, while draw paints the tiles and
 * then the units. Most state is static (camera, player, layer, enemyList, track, sound and music
 * flags), so BuyMenu reads it directly, and GameState must set sound and music before building
 * this class.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

import java.util.ArrayList;

import manager.StateManager;

import states.GameEntities.Bullet;
import states.GameEntities.CamperEnemy;
import states.GameEntities.CleverEnemy;
import states.GameEntities.Enemy;
import states.GameEntities.Player;
import states.GameEntities.Room;
import states.GameEntities.Unit;

public class GameMap {

    //zoom and size of a tile
    public static float ZOOM = 1f;
    /**
     * Read from the collision layer in the constructor, then used to turn tile counts into world
     * positions and world positions back into tiles.
     */
    public static float tileH, tileW;
    /**
     * One camera is shared by the player and every enemy, and each constructor call replaces it.
     */
    private static OrthographicCamera camera;

    //Map stuff
    private TiledMap map;
    private TmxMapLoader loader;
    private OrthogonalTiledMapRenderer renderer;
    /**
     * Layer 0 of the map, whose tile properties "blocked", "shop" and "exit" are read here and by
     * BuyMenu's Z key handler.
     */
    public static TiledMapTileLayer collisionLayer;

    //collision matrix
    //-1 means blocked, 0 means free
    public static int[][] collisionMatrix;

    /**
     * The player is also the first entry of enemyList.
     */
    public static Player player;
    //list of all the enemies/player
    public static ArrayList<Unit> enemyList;
    StateManager stateManager;
    public static Music track;
    /**
     * Written by GameState before construction and read by the constructor and by BuyMenu.
     */
    public static boolean sound,music;

    /**
     * Frames since the player was flagged removed; above zero it also makes draw show the dead
     * player.
     */
    int countdown = 0;

    public GameMap(StateManager stateManager) {
        //creating units. Especially the sprites and images
        Unit.createArmy();
        Unit.createHero();

        if (music)
        {
            // The track loops until it is disposed on escape, on death or at the exit tile.
            track = Gdx.audio.newMusic(Gdx.files.internal("maps\\track.mp3"));
            track.play();
            track.setLooping(true);
        }
        if (!sound)
        {
            // With sound off, zero volume is passed to both shared shot sounds.
            Bullet.enemyShotSound.setVolume(0,0);
            Bullet.playerShotSound.setVolume(0,0);
        }

        this.stateManager = stateManager;

        //creating standard size camera
        camera = new OrthographicCamera(Game.WIDTH, Game.HEIGHT);

        //loading the tiled map
        loader = new TmxMapLoader();
        map = loader.load("maps\\storymode.tmx");
        renderer = new OrthogonalTiledMapRenderer(map);
        collisionLayer = (TiledMapTileLayer) map.getLayers().get(0);

        tileH = collisionLayer.getTileHeight();
        tileW = collisionLayer.getTileWidth();
        // Units are placed by multiplying tile counts by the tile size; with 32-pixel tiles,
        // tileH*3 gives 96.
        player = new Player(tileH*1, tileW*1, camera, collisionLayer);

        camera.update();
        int n = collisionLayer.getHeight();
        int m = collisionLayer.getWidth();
        // Rows follow the layer height and columns follow its width, so a cell is indexed as
        // [row][column].
        collisionMatrix = new int[n][m];

        //we check which tiles are blocked and which are not
        for(int i=0; i<collisionMatrix.length; i++){
            for(int j=0; j<collisionMatrix[i].length; j++){
                // Matrix row i reads layer row n-i-1, so the rows are stored top first while the
                // layer counts y from the bottom; with n=12, row 0 reads layer row 11. Each cell
                // of layer 0 needs a tile for getCell and getTile to succeed, and free cells keep
                // the default 0.
                if(collisionLayer.getCell(j, n-i-1).getTile().getProperties().containsKey("blocked")){
                    collisionMatrix[i][j] = -1;
                    // The grid is also printed to standard output, with '#' for blocked and '_'
                    // for free.
                    System.out.print("#    ");
                }
                else{
                    System.out.print("_    ");
                }
            }
            System.out.println();
        }

        enemyList = new ArrayList<Unit>();
        // The player goes in first, so a size of 1 means only the player is left, which BuyMenu
        // checks before it allows the exit.
        enemyList.add(player);
        Room stoneAndGrass = new Room(new int[]{1, 1, 9, 9}, new int[]{3, 6, 6, 3});
        enemyList.add(new CamperEnemy(tileH*3, tileW*5, 0, 2, 2, collisionLayer, camera, stoneAndGrass));
        // A Room can be shared; circleGrass is handed to two campers here.
        Room circleGrass = new Room(new int[]{3, 3, 7, 7}, new int[]{7, 11, 11, 7});
        enemyList.add(new CamperEnemy(tileH*6, tileW*7, 0, 2, 2, collisionLayer, camera, circleGrass));
        enemyList.add(new CamperEnemy(tileH*6, tileW*10, 0, 2, 2, collisionLayer, camera, circleGrass));
        enemyList.add(new CleverEnemy(tileH*1, tileW*12, 0, 2, 2, collisionLayer, camera, true, 10));
        enemyList.add(new CleverEnemy(tileH*18, tileW*12, 0, 2, 2, collisionLayer, camera, true, 10));
        Room gRoom = new Room(new int[]{10, 10, 16, 16, 18, 18}, new int[]{11, 6, 6, 1, 1, 11});
        enemyList.add(new Enemy(tileH*18, tileW*10, 0, 2, 2, collisionLayer, camera, gRoom));
        enemyList.add(new CamperEnemy(tileH*10, tileW*6, 0, 2, 2, collisionLayer, camera, gRoom));
        enemyList.add(new CamperEnemy(tileH*10, tileW*10, 0, 2, 2, collisionLayer, camera, gRoom));
        enemyList.add(new CleverEnemy(tileH*18, tileW*1, 0, 2, 2, collisionLayer, camera, true, 13));
        enemyList.add(new Enemy(tileH*16, tileW*1, 0, 2, 2, collisionLayer, camera, gRoom));
        Room small = new Room(new int[]{8, 8, 15, 15}, new int[]{5, 1, 1, 5});
        enemyList.add(new CamperEnemy(tileH*10, tileW*1, 0, 2, 2, collisionLayer, camera, small));
        enemyList.add(new CamperEnemy(tileH*14, tileW*4, 0, 2, 2, collisionLayer, camera, small));
        Room longRoom = new Room(new int[]{19, 19, 24, 24}, new int[]{11, 1, 1, 11});
        enemyList.add(new CamperEnemy(tileH*20, tileW*10, 0, 2, 2, collisionLayer, camera, longRoom));
        enemyList.add(new CleverEnemy(tileH*23, tileW*10, 0, 2, 2, collisionLayer, camera, true, 10));
        enemyList.add(new CamperEnemy(tileH*23, tileW*1, 0, 2, 2, collisionLayer, camera, longRoom));
        enemyList.add(new Enemy(tileH*23, tileW*6, 0, 2, 2, collisionLayer, camera, longRoom));


    }

    public void update() {
        if (!player.shouldRemove) {
            for (int i = 0; i < enemyList.size(); i++) {
                enemyList.get(i).update();
                if (enemyList.get(i).shouldRemove) {
                    // Stepping i back after a removal keeps the next unit from being skipped; if
                    // index 3 is removed, the old index 4 moves to 3 and is updated next.
                    enemyList.remove(i);
                    i--;

                }
            }

            if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                if (track != null) {
                    track.dispose();
                }
                // closeGame disposes this map through GameState, so the music is freed first.
                stateManager.closeGame();
            }
            // Zoom moves 0.01 per frame, rising while below 2 and falling only while the result
            // stays above 0.1. ZOOM is static, so it carries over into later games.
            if (Gdx.input.isKeyPressed(Input.Keys.UP) && ZOOM < 2) {
                ZOOM += 0.01f;
            } else if (Gdx.input.isKeyPressed(Input.Keys.DOWN) && ZOOM - 0.01f > 0.1) {
                ZOOM -= 0.01f;
            }
            camera.zoom = ZOOM;
            camera.update();
        } else {
            // After death, frames are counted, the track is disposed on every frame of this
            // branch, and the game closes once the count passes 300.
            countdown++;
            if (track != null) {
                track.dispose();
            }
            if (countdown > 300) {
                stateManager.closeGame();
            }
            // Escape skips the wait.
            if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                stateManager.closeGame();
            }
        }
    }

    public void draw() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.setView(camera);
        renderer.render();

        //moving through the enemy list
        for (int i = 0; i < enemyList.size(); i++) {
            // The player is skipped here and drawn afterwards, so it appears above the enemies,
            // and it is not drawn once removed.
            if (!(enemyList.get(i) instanceof Player)) {

                enemyList.get(i).draw();
            }
        }
        if (!player.shouldRemove) {
            player.draw();
        }
        if (countdown > 0) {
            // The dead player is drawn only after the death countdown has started.
            player.drawDead();
        }
    }

    public void dispose() {
        // Frees only the map and its renderer; the camera, the units and the music are not touched
        // here.
        map.dispose();
        renderer.dispose();
    }

}
