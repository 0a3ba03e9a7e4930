/*
 * Holds a grid of big tiles and a scroll offset in pixels. After each offset or screen-size change
 * it rebuilds the list of big tiles on screen and sets their screen positions. The offset can
 * follow a playable's sprite through `update`. A grid can be read from a binary stream.
 */
package com.solsadex.game.model;

import com.solsadex.game.map2d.impl.Terrain;
import com.solsadex.game.util.ConstantV2d;
import com.solsadex.game.util.V2d;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Simple wrapper around 2d array. Contains big tiles. Big tile is region that contains many Tiles.
 */
public class TiledBackground {
    private Playable movablePlayable;
    protected String mapName = "";
    protected V2d offset = new V2d(0, 0);
    /**
     * Negative until `setScreenSize` is called.
     */
    protected V2d screenSize = new V2d(-100, -100);
    protected ArrayList<BigTile> visibleBigTiles = new ArrayList<BigTile>();
    protected V2d mapTilesSize;
    protected int bigTileSize;
    protected V2d mapPixelSize;
    protected BigTile[][] bigTiles;

    protected TiledBackground() {
    }

    public TiledBackground(V2d mapTilesSize, int bigTileSize) {
        this.mapTilesSize = mapTilesSize;
        this.bigTileSize = bigTileSize;
        // Pixel size is the tile count times the tile size, e.g. 20 tiles of 64 give 1280.
        mapPixelSize = new ConstantV2d(mapTilesSize.getX() * bigTileSize, mapTilesSize.getY() * bigTileSize);
        bigTiles = new BigTile[mapTilesSize.getX()][mapTilesSize.getY()];
        for (int x = 0; x < mapTilesSize.getX(); x++) {
            for (int y = 0; y < mapTilesSize.getY(); y++) {
                bigTiles[x][y] = new BigTile();
            }
        }
    }

    public ArrayList<BigTile> getVisibleBigTiles() {
        return visibleBigTiles;
    }

    /**
     * Treats `position` as the centre of a box of `size` and tests it for overlap with the screen
     * area.
     */
    public boolean isVisible(V2d position, V2d size) {
        return screenSize != null &&
                position.getX() - size.getX() / 2 <= screenSize.getX() &&
                position.getY() - size.getY() / 2 <= screenSize.getY() &&
                position.getX() + size.getX() / 2 >= 0 &&
                position.getY() + size.getY() / 2 >= 0;
    }


    /**
     * Mutates the offset in place, then clamps it and rebuilds the visible list.
     */
    public void addOffset(V2d offsetPoint) {
        offset.add(offsetPoint);
        setOffset(offset);
    }

    /**
     * Works on the `offset` field; both callers pass that same field.
     */
    private void setOffset(V2d offset) {
        int xScreenDelta = mapPixelSize.getX() - screenSize.getX();
        int yScreenDelta = mapPixelSize.getY() - screenSize.getY();
        // Clamps to the range 0 to map size minus screen size, e.g. map 1280 and screen 800 give
        // 0..480; a screen wider than the map pins the offset at 0.
        if (this.offset.getX() > xScreenDelta) {
            this.offset.setX(xScreenDelta > 0 ? xScreenDelta : 0);
        } else if (this.offset.getX() < 0) {
            this.offset.setX(0);
        }
        if (this.offset.getY() > yScreenDelta) {
            this.offset.setY(yScreenDelta > 0 ? yScreenDelta : 0);
        } else if (this.offset.getY() < 0) {
            this.offset.setY(0);
        }
        visibleBigTiles.clear();
        int startx = this.offset.getX() / bigTileSize;
        int starty = this.offset.getY() / bigTileSize;
        int deltax = this.offset.getX() % bigTileSize;
        int deltay = this.offset.getY() % bigTileSize;
        // One extra column is covered when the offset falls inside a tile, e.g. offset 100, size
        // 64, screen 800: start 1, remainder 36, ceil(836/64) = 14 columns.
        int xwidth = (int) Math.ceil((screenSize.getX() + deltax) / (double) bigTileSize);
        int ywidth = (int) Math.ceil((screenSize.getY() + deltay) / (double) bigTileSize);
        // Stops at the map edge even if the computed width runs past it.
        for (int x = startx; x < startx + xwidth && x < mapTilesSize.getX(); x++) {
            for (int y = starty; y < starty + ywidth && y < mapTilesSize.getY(); y++) {
                BigTile bigTile = bigTiles[x][y];
                // Screen position of the tile's corner, e.g. column 1 at offset 100 gives 64 - 100
                // = -36.
                bigTile.getPosition().setXY(bigTileSize * x - this.offset.getX(), bigTileSize * y - this.offset.getY());
                visibleBigTiles.add(bigTile);
            }
        }
    }

    public void setScreenSize(V2d screenSize) {
        this.screenSize = screenSize;
        // A zero offset change forces a re-clamp and a rebuild of the visible list for the new
        // size.
        addOffset(new V2d(0, 0));
    }

    public V2d getScreenSize() {
        return screenSize;
    }

    public V2d getMapTilesSize() {
        return mapTilesSize;
    }

    public BigTile getBigTile(int x, int y) {
        return bigTiles[x][y];
    }

    public V2d getOffset() {
        return offset;
    }

    public int getBigTileSize() {
        return bigTileSize;
    }

    public V2d getMapPixelSize() {
        return mapPixelSize;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapName() {
        return mapName;
    }

    /**
     * Format: ints for tile size, width and height, then for each column x and each row y a
     * ground-type byte, an int tile count and five bytes per tile (x, y, terrain id, subtype,
     * transformation).
     */
    public static TiledBackground readTiledBackground(InputStream inputStream, Terrain terrain) throws IOException {

        DataInputStream in = new DataInputStream(inputStream);
        try {
            int bigTileSize = in.readInt();
            int width = in.readInt();
            int height = in.readInt();
            TiledBackground tiledBackground = new TiledBackground(new V2d(width, height), bigTileSize);
            for (int x = 0; x < tiledBackground.getMapTilesSize().getX(); x++) {
                for (int y = 0; y < tiledBackground.getMapTilesSize().getY(); y++) {
                    BigTile bigTile = tiledBackground.getBigTile(x, y);
                    bigTile.setGroundType(in.readByte());

                    int tilesCount = in.readInt();
                    ArrayList<Tile> tiles = new ArrayList<Tile>(tilesCount);
                    for (int i = 0; i < tilesCount; i++) {
                        // Java evaluates arguments left to right, so x is read before y and
                        // subtype before transformation; `readByte` yields signed values from -128
                        // to 127.
                        V2d pos = new V2d(in.readByte(), in.readByte());
                        int terrainId = in.readByte();
                        tiles.add(new Tile(pos, terrain.getTerrainById(terrainId), in.readByte(), in.readByte()));
                    }
                    bigTile.setTiles(tiles);
                }
            }
            return tiledBackground;
        } finally {
            // Closes the stream whether reading succeeds or throws.
            in.close();
        }
    }

    /**
     * Centres the view on the followed sprite by subtracting half the screen, then clamps; with
     * nothing followed the offset is left alone.
     */
    public void update() {
        if (movablePlayable != null) {
            offset.setXY(movablePlayable.getSpriteModel().getPosition());
            offset.setX(offset.getX()-screenSize.getX()/2);
            offset.setY(offset.getY()-screenSize.getY()/2);
            setOffset(offset);
        }
    }

    public void setMovablePlayable(Playable playable){
        this.movablePlayable = playable;
    }
}
