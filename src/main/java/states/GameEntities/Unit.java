/*
 * Models a sprite that walks on a tiled map, tracking its position, heading, health and walk
 * animation. The static createArmy and createHero methods load the sprite sheets into shared frame
 * arrays and replace the shared SpriteBatch and ShapeRenderer. The constructors read those arrays,
 * so the matching create method has to run before any unit is built. Each frame, collideAndMove or
 * returnToSpawn moves the unit one step around "blocked" tiles and sets the walk and diagonal
 * flags, which the movement methods and animateWalking read. Separately, rotate turns the heading,
 * damaged lowers health and flags removal, and containsTarget tests the player against a polygon.
 */
package states.GameEntities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.jalnetor.game.GameMap;

import java.util.ArrayList;
import java.util.Random;

import static com.jalnetor.game.GameMap.tileH;
import static com.jalnetor.game.GameMap.tileW;

public class Unit {

    /**
     * Spawn point, copied from the initial position in the constructor; returnToSpawn walks back
     * toward it.
     */
    float startX;
    float startY;
    /**
     * Vertices of the polygon tested by containsTarget, with x and y kept at matching indexes.
     */
    public float[] shapex;
    public float[] shapey;
    public int unitType;
    private static final int FRAME_COLS = 7, FRAME_ROWS = 1;
    private static final float INIT_VELOCITY = 3f;
    private static final float INIT_ANGLE_VELOCITY = 2f;
    private static final String ARMY_MAN = "maps\\man.png";
    private static final String HERO_MAN = "maps\\hero1.png";
    public static final float MODEL_SIZE = 25;

    public float xPos;
    public float yPos;
    float angle;

    public float health;
    public float maxHealth;
    public boolean shouldRemove;
    /**
     * Pixels moved per step along one axis; a diagonal step splits it between both axes.
     */
    float velocity;
    /**
     * Degrees the heading turns per rotateLeft or rotateRight call.
     */
    float deltaAngle;

    /**
     * Set by the last collideAndMove or returnToSpawn call: walk means at least one axis moved,
     * and diagonal means both axes did.
     */
    protected boolean walk;
    protected boolean diagonal;
    protected float bulletDamage = 10f;

    protected float shootingCoolDown;
    protected float time;
    public boolean mayShoot;
    public ArrayList<Bullet> bullets=new ArrayList <Bullet>();

    protected float width;
    protected float height;

    Animation<TextureRegion> walkAnimation;
    static Texture walkSheet ;
    static TextureRegion[] walkFrames;
    static TextureRegion[] heroWalkFrames;
    static SpriteBatch spriteBatch;
    static ShapeRenderer renderer;
    TextureRegion currentFrame;


    float stateTime;

    protected float r, g, b;
    static Random rnd;

    protected OrthographicCamera camera;

    /**
     * Static, so each constructor call replaces the layer that every unit uses for collision
     * checks.
     */
    protected static TiledMapTileLayer collisionLayer;

    Player p;

    public void update() {

    }

    public void draw() {

    }

    public void healthBar(){
        // The colour switches on absolute health, not the ratio, so it only matches half the bar
        // when maxHealth is 100.
        if(health> 50)
            renderer.setColor(0, 1, 0, 1);
        else
            renderer.setColor(1, 0, 0, 1);
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // The bar is drawn 30 pixels above the unit and 2 pixels tall, with its width scaled by
        // the health ratio; for example, 40 of 100 health gives 25 * 40 / 100 = 10 pixels.
        renderer.rect(xPos, yPos+30, MODEL_SIZE * health / maxHealth, 2);
        renderer.end();

    }

    public void damaged(float bulletDamage) {
        health -= bulletDamage;
        // Health is clamped at zero, and the unit is only flagged for removal here. If the unit is
        // not a Player, the global player's money rises by 100.
        if (health <= 0) {
            health = 0;
            shouldRemove=true;
            if(!(this instanceof Player)){
                GameMap.player.money+=100;
            }

        }
    }

    public Unit(float initPosX, float initPosY, OrthographicCamera cam, TiledMapTileLayer layer) {
        camera=cam;
        collisionLayer=layer;
        xPos=initPosX;
        yPos=initPosY;
        startX=xPos;
        startY=yPos;
        // Every unit starts at 100 health, so maxHealth is 100 as well.
        health=100;
        maxHealth=health;
        velocity=INIT_VELOCITY;
        angle=0;
        deltaAngle=INIT_ANGLE_VELOCITY;
        height=MODEL_SIZE;
        width=MODEL_SIZE;
        // Each frame lasts 0.15 s, so the seven-frame loop takes 1.05 s.
        walkAnimation=new Animation(0.15f, walkFrames);
        stateTime=0f;

        // bounding polygon covering the whole map
        shapex = new float[4];
        shapey = new float[4];

        // Corners run (0,0), (0,H), (W,H), (W,0), where W and H are the layer's cell counts
        // multiplied by the tile size in pixels.
        shapex[0]=0;
        shapey[0]=0;

        shapex[1]=0;
        shapey[1]=collisionLayer.getHeight()*GameMap.tileH;


        shapex[2]=collisionLayer.getWidth()*GameMap.tileW;
        shapey[2]=collisionLayer.getHeight()*GameMap.tileH;

        shapex[3]=collisionLayer.getWidth()*GameMap.tileW;
        shapey[3]=0;
    }

    public Unit(float initPosX, float initPosY, OrthographicCamera cam, TiledMapTileLayer layer, String path) {
        this(initPosX, initPosY, cam, layer);
        // The frames always come from heroWalkFrames, which createHero fills, whatever path is
        // passed; the base constructor's animation is replaced.
        walkAnimation=new Animation(0.15f, heroWalkFrames);
    }

    public static void createArmy(){
        walkSheet = new Texture(ARMY_MAN);
        // The sheet is cut into 7 equal columns and 1 row; for example, a 700-pixel-wide sheet
        // gives 100-pixel frames.
        TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / FRAME_COLS, walkSheet.getHeight() / FRAME_ROWS);
        walkFrames= new TextureRegion[FRAME_COLS * FRAME_ROWS];
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++) {
            for (int j = 0; j < FRAME_COLS; j++) {
                // The frames are flattened in row-major order into the array that the base
                // constructor animates.
                walkFrames[index++] = tmp[i][j];
            }
        }
        // spriteBatch and renderer are static and shared, so the pair that an earlier createArmy or
        // createHero assigned is disposed before it is replaced.
        if (spriteBatch != null) {
            spriteBatch.dispose();
            renderer.dispose();
        }
        spriteBatch=new SpriteBatch();
        renderer=new ShapeRenderer();
    }
    public static void createHero(){
        walkSheet = new Texture(HERO_MAN);
        TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth() / FRAME_COLS, walkSheet.getHeight() / FRAME_ROWS);
        heroWalkFrames= new TextureRegion[FRAME_COLS * FRAME_ROWS];
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++) {
            for (int j = 0; j < FRAME_COLS; j++) {
                heroWalkFrames[index++] = tmp[i][j];
            }
        }
        // createArmy always runs first, so there is a pair to dispose.
        spriteBatch.dispose();
        renderer.dispose();
        spriteBatch=new SpriteBatch();
        renderer=new ShapeRenderer();
    }

    public void animateWalking(){
        // Time only advances while the unit moved on its last step, so a unit standing still stays
        // frozen on its current frame.
        if(walk){
            stateTime+= Gdx.graphics.getDeltaTime();
        }
        currentFrame=walkAnimation.getKeyFrame(stateTime, true);
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        spriteBatch.setColor(r, g, b, 1);
        // The origin is at half the model size, so the rotation by angle turns the sprite about
        // its centre. The r, g and b fields tint the frame.
        spriteBatch.draw(currentFrame, xPos, yPos, height/2, width/2, width, height, 1, 1, angle);
        spriteBatch.end();
    }

    public void left() {
        // A diagonal step moves velocity / √2 on each axis, so the combined step keeps length
        // velocity: with velocity 3, that is about 2.12 per axis. The diagonal flag read here is
        // the one left by the previous move call.
        if(diagonal) xPos= (float) (xPos-velocity/Math.sqrt(2));
        else xPos-=velocity;
    }

    public void right() {
        if(diagonal) xPos= (float) (xPos+velocity/Math.sqrt(2));
        else xPos+=velocity;
    }

    public void up() {
        if(diagonal) yPos= (float) (yPos+velocity/Math.sqrt(2));
        else yPos+=velocity;
    }

    public void down() {
        if(diagonal) yPos= (float) (yPos-velocity/Math.sqrt(2));
        else yPos-=velocity;
    }

    public void rotateLeft() {
        // Raising the angle turns counterclockwise in libGDX's degree convention.
        angle+=deltaAngle;
    }

    public void rotateRight() {
        angle-=deltaAngle;
    }

    /**
     * Moves one step toward the global player. The horizontal axis is handled first, then the
     * vertical one, and each axis moves only if neither cell at the leading edge is blocked. An
     * axis whose coordinate already equals the player's does not move.
     */
    public void collideAndMove(){
        Player p= GameMap.player;
        boolean horizontal = false;
        boolean vertical = false;

        if (p.xPos < xPos){
            // Moving left probes the column at xPos - velocity in both the top row (yPos + height)
            // and the bottom row (yPos). For example, with xPos 100, velocity 3 and 32-pixel
            // tiles, that is column 97 / 32 = 3.
            if(collisionLayer.getCell((int) ((xPos - velocity) / (tileW)),
                    (int) ((yPos + height) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) ((xPos - velocity) / (tileW)),
                            (int) (yPos / (tileH))).getTile().getProperties()
                            .containsKey("blocked"))
            {

            }     else {
                    left();
                    horizontal = true;
            }
        } else if (p.xPos > xPos ){
            // Moving right probes just beyond the right edge, at xPos + width + velocity.
            if (collisionLayer.getCell((int) ((xPos + width + velocity) / (tileW)),
                    (int) ((yPos + height) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) ((xPos + width + velocity) / (tileW)),
                            (int) (yPos / (tileH))).getTile().getProperties()
                            .containsKey("blocked")){

            }     else {
                    right();
                    horizontal = true;
            }
        }

        if (p.yPos > yPos){
            // Moving up probes the row above the top edge at both the left and right x edges.
            if( collisionLayer.getCell((int) ((xPos + width) / (tileW)),
                    (int) ((yPos + velocity + height) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) (xPos / (tileW)),
                            (int) ((yPos + velocity + height) / (tileH))).getTile().getProperties()
                            .containsKey("blocked")) {

            }    else {
                    up();
                    vertical = true;
            }
        }else if (p.yPos < yPos){
            if( collisionLayer.getCell((int) ((xPos + width) / (tileW)),
                    (int) ((yPos - velocity) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) (xPos / (tileW)),
                            (int) ((yPos - velocity) / (tileH))).getTile().getProperties()
                            .containsKey("blocked")) {

            }   else {
                    down();
                    vertical = true;
            }
        }
        // Both flags are set only after both axes are tried, so the next call's step sizes depend
        // on this call's result.
        walk = vertical || horizontal;
        diagonal = vertical && horizontal;
    }

    public void rotate(){
        p=GameMap.player;
        // The % operator keeps the sign, so the player's angle ends up strictly between -360 and
        // 360.
        p.angle=p.angle%360;
        double ax=p.xPos-xPos;
        double ay=p.yPos-yPos;

        // (bx, by) is the unit-length heading vector, with the angle in degrees converted to
        // radians.
        double bx=Math.cos(2*Math.PI*angle/360);
        double by=Math.sin(2*Math.PI*angle/360);

        // The dot product is zero or positive when the player is ahead of or beside the heading,
        // and negative when the player is behind. For example, at angle 0 with the player 10
        // pixels to the right, the dot product is 10, so rotateRight lowers the angle to -2.
        if(ax*bx+by*ay>=0){
            rotateRight();
        }
        if(ax*bx+by*ay<0) {
            rotateLeft();
        }

    }

    public boolean containsTarget(){
        float x = GameMap.player.xPos;
        float y = GameMap.player.yPos;
        boolean b = false;
        // even-odd point-in-polygon test
        for (int i = 0, j = shapex.length - 1; i < shapex.length; j = i++) {
            // An edge counts only when it spans the player's y, which also keeps the division from
            // hitting zero on horizontal edges. The test then toggles if the edge's x at that
            // height lies right of the player. With the default map rectangle, only the right edge
            // (W,0)-(W,H) toggles for a player inside, so the result is true.
            if (((shapey[i] > y) != (shapey[j] > y)) && (x < (shapex[j] - shapex[i]) * (y -
                    shapey[i]) / (shapey[j] - shapey[i]) + shapex[i])) {
                b = !b;
            }
        }


        return b;

    }

    /**
     * Performs the same blocked-tile stepping as collideAndMove, but aims at the spawn point
     * instead of the player.
     */
    void returnToSpawn(){
        float x=startX;
        float y=startY;
        boolean horizontal = false;
        boolean vertical = false;

        if (x < xPos){
            if(collisionLayer.getCell((int) ((xPos - velocity) / (tileW)),
                    (int) ((yPos + height) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) ((xPos - velocity) / (tileW)),
                            (int) (yPos / (tileH))).getTile().getProperties()
                            .containsKey("blocked"))
            {

            }     else {
                left();
                horizontal = true;
            }
        } else if (x > xPos ){
            if (collisionLayer.getCell((int) ((xPos + width + velocity) / (tileW)),
                    (int) ((yPos + height) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) ((xPos + width + velocity) / (tileW)),
                            (int) (yPos / (tileH))).getTile().getProperties()
                            .containsKey("blocked")){

            }     else {
                right();
                horizontal = true;
            }
        }

        if (y > yPos){
            if( collisionLayer.getCell((int) ((xPos + width) / (tileW)),
                    (int) ((yPos + velocity + height) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) (xPos / (tileW)),
                            (int) ((yPos + velocity + height) / (tileH))).getTile().getProperties()
                            .containsKey("blocked")) {

            }    else {
                up();
                vertical = true;
            }
        }else if (y < yPos){
            if( collisionLayer.getCell((int) ((xPos + width) / (tileW)),
                    (int) ((yPos - velocity) / (tileH))).getTile().getProperties()
                    .containsKey("blocked") ||
                    collisionLayer.getCell(
                            (int) (xPos / (tileW)),
                            (int) ((yPos - velocity) / (tileH))).getTile().getProperties()
                            .containsKey("blocked")) {

            }   else {
                down();
                vertical = true;
            }
        }
        walk = vertical || horizontal;
        diagonal = vertical && horizontal;
    }

}
