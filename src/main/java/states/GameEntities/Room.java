/*
 * Holds a room outline as world-coordinate arrays by scaling each tile index by the tile size;
 * both arrays take their length from x.
 */
package states.GameEntities;

import com.jalnetor.game.GameMap;

public class Room {
    public float[] shapey;
    public float[] shapex;
    public Room(int x[], int y[])
    {
        this.shapex = new float[x.length];
        this.shapey = new float[x.length];
        for(int i = 0; i < x.length; i++)
        {
            this.shapex[i] = GameMap.tileW * x[i];
            this.shapey[i] = GameMap.tileH * y[i];
        }
    }
}
