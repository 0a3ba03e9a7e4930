/*
 * Maintains the pathfinding grid, made of three arrays. A per-tile terrain array is filled from
 * the background's big tiles. A coarser big-tile terrain-type array is used wherever no per-tile
 * terrain was set. An entity occupancy array is kept current through the entity listener
 * callbacks. blocked, getCost and the size getters serve the A* path finder, whose searches run on
 * a FindPathThread started in the constructor and reached through findPath. Several lookups
 * swallow index errors and return a default, so out-of-map cells read as blocked, not empty, not
 * buildable or without an entity.
 */
package com.solsadex.game.map2d.impl;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.TileBasedMap;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.EntitiesListener;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityAction;
import com.solsadex.game.model.Tile;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;

public class GameMap implements TileBasedMap, EntitiesListener {

	private int mapWidth;
    private int mapHeight;
    private int bigTileSize;

    private FindPathThread findPathThread;
    private Terrain[][] terrain;
    private Entity[][] entities;
    private TerrainType[][] bigTerrain;

    public GameMap(final TiledBackground tiledBackground, final GameContext ctx, int maxSearchPath) {
    	ctx.setGameMap(this);
        // Width in small tiles is big tiles across times big-tile size divided by GS.TILE_SIZE;
        // for example, 10 big tiles of size 64 with a tile size of 16 give 40 tiles.
        mapWidth = tiledBackground.getMapTilesSize().getX() * tiledBackground.getBigTileSize() / GS.TILE_SIZE;
        mapHeight = tiledBackground.getMapTilesSize().getY() * tiledBackground.getBigTileSize() / GS.TILE_SIZE;
        // Ratio of big tile to small tile; dividing a small-tile coordinate by it gives the
        // coordinate of its big tile.
        bigTileSize = tiledBackground.getBigTileSize() / GS.TILE_SIZE;

        AStarPathFinder pathFinder = new AStarPathFinder(this, maxSearchPath, false);
        findPathThread = new FindPathThread(ctx, pathFinder);
        // The search thread runs from construction until release ends it.
        findPathThread.start();

        terrain = new Terrain[mapWidth][mapHeight];
        entities = new Entity[mapWidth][mapHeight];


        bigTerrain = new TerrainType[tiledBackground.getMapTilesSize().getX()][tiledBackground.getMapTilesSize().getY()];
        for (int x = 0; x < tiledBackground.getMapTilesSize().getX();x++) {
            for (int y = 0; y < tiledBackground.getMapTilesSize().getY(); y++) {
                BigTile superTile = tiledBackground.getBigTile(x,y);
                bigTerrain[x][y] = superTile.getTerrainType();
                for(Tile tile : superTile.getTiles()) {
                	// Tile positions inside a big tile are offsets in small tiles, added to the
                	// big tile's origin expressed in small tiles.
                	int xx = tiledBackground.getBigTileSize() * x / GS.TILE_SIZE + tile.getPosition().getX();
                	int yy = tiledBackground.getBigTileSize() * y / GS.TILE_SIZE + tile.getPosition().getY();
                    final Terrain t = tile.getTerrain();
                    final V2d tileSize = t.getSize();
                    // A terrain with size above 1 covers a square from its anchor; for example, a
                    // size 4 tile anchored at (8,8) fills x and y 8 to 11.
                    for (int tx = 0; tx < tileSize.getX(); tx++) {
	                    for (int ty = 0; ty < tileSize.getY(); ty++) {
	                    	// Cells falling past the map edge are skipped by catching the index
	                    	// error.
	                    	try {
	                    		terrain[xx + tx][yy + ty] = t;
	                    	} catch (Exception e) {
	                    		
	                    	}
	                    }
	                }
                }
            }
        }
    }

    public void release() {
        findPathThread.release();
        findPathThread = null;
        terrain = null;
        entities = null;
    }

    public int getWidthInTiles() {
        return mapWidth;
    }

    public int getHeightInTiles() {
        return mapHeight;
    }

    public void pathFinderVisited(int x, int y) {
    }

    public boolean blocked(Mover mover, int x, int y) {
    	// Starts as blocked, so any exception, such as an out-of-range cell, leaves the cell
    	// blocked.
    	boolean blocked = true;
        try {
        	final Entity entity = entities[x][y];
    		// Another entity blocks if its type is not among the mover's enemy types, or if the
    		// mover is closer than distance 2. An enemy at distance 2 or more is judged by the
    		// terrain under it, as is the mover's own cell. The cast throws for a non-Entity mover
    		// when another entity is present, which also yields blocked.
    		if (entity != null
    					&& entity != mover
    					&& (!((Entity)mover).getEnemyType().contains(entity.getType()) || Calculator.calcDistance(mover.getPosition(), x, y) < 2d)) {
    			blocked = true;
    		} else {
    			Terrain t = terrain[x][y];
    			// Cells without per-tile terrain use the big tile's type. A cell is passable only
    			// when the type equals the mover's valid terrain, so OBSTACLE cells block a GROUND
    			// mover.
    			if (t == null) {
    				blocked = bigTerrain[x/bigTileSize][y/bigTileSize] != mover.getValidTerrain();
    			} else {
    				blocked = !(t.getType() == mover.getValidTerrain());
    			}
    		}
        } catch (Exception e) {
        }
        return blocked;
    }

    public boolean blocked(final Mover mover, final V2d nextPosition) {
        return blocked(mover, nextPosition.getX(), nextPosition.getY());
    }

    public boolean isEmpty(V2d pos, Mover mover) {
    	// Out-of-range positions fall through to false.
    	boolean empty = false;
    	try {
    		// Empty means no entity plus terrain of the mover's valid type, with the same big-tile
    		// fallback as blocked.
    		if (entities[pos.getX()][pos.getY()] == null) {
    			if (terrain[pos.getX()][pos.getY()] == null) {
    				empty = bigTerrain[pos.getX() / bigTileSize][pos.getY() / bigTileSize] == mover.getValidTerrain();
    			} else {
    				empty = terrain[pos.getX()][pos.getY()].getType() == mover.getValidTerrain();
    			}
    		}
    	} catch (Exception e) {
    	}
        return empty;
    }

    /**
     * Check if on given area can build.
     * @param position			- top left starting position
     * @param size				- size of tepmplate
     * @return					- if can build
     */
    public boolean canBuild(final V2d position, final int size, Mover mover) {
        // Checks each cell of the size by size square from the top-left position and stops at the
        // first failure; a size of 0 or less returns true.
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                final V2d pos = V2d.add(position, new V2d(x, y));
                if (!canBuild(pos, mover)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Check if there is nothing that is blocking to build.
     * @param pos							- position to check if can build
     * @param mover							- mover that will be used as template to build
     * @return								- if can build true
     */
    public boolean canBuild(final V2d pos, Mover mover) {
    	boolean buildable = false;
        final int x = pos.getX();
        final int y = pos.getY();
        try {
    		// Occupied cells are never buildable. With per-tile terrain, the terrain's own
    		// canBuild decides; without it, the big tile's type must match the mover's valid
    		// terrain.
    		if (entities[x][y] == null) {
    			if (terrain[x][y] == null) {
    				buildable = bigTerrain[pos.getX() / bigTileSize][pos.getY() / bigTileSize] == mover.getValidTerrain();
    			} else {
    				buildable = terrain[x][y].canBuild();
    			}
    		}
    	} catch (Exception e) {
    		
    	}
        return buildable;
    }

    /**
     * Returns terrain on given position.
     * @param pos		- position
     * @return			- terrain on given position
     */
    public Terrain getTerrain(final V2d pos) {
        // Unlike the guarded lookups, this throws for positions outside the map, and it returns
        // null where only a big-tile type is known.
        return terrain[pos.getX()][pos.getY()];
    }
    
    public TerrainType getTerrainType(final V2d pos) {
    	final Terrain t = terrain[pos.getX()][pos.getY()];
        // Falls back to the big tile's type when no per-tile terrain was set.
        return t != null ? t.getType() : bigTerrain[pos.getX() / bigTileSize][pos.getY() / bigTileSize];
    }

    public double getCost(Mover mover, int sx, int sy, int tx, int ty) {
        Terrain t = this.terrain[tx][ty];
        // Cost depends only on the target cell: its terrain's walking cost, or 5 when none was
        // set. Obstacles yield Integer.MAX_VALUE as a double.
        return t != null ? t.getWalkingCost() : 5d;
    }

    public void findPath(Mover mover, V2d from, V2d to) {
        // Hands the request to the search thread; the result is not returned here.
        findPathThread.findPath(mover, from, to);
    }

    public Entity getEntity(int x, int y) {
    	Entity entity = null;
        try {
           entity = entities[x][y];
        } catch (Exception e) {
        }
        return entity;
    }

    public Entity getEntity(V2d p) {
        return getEntity(p.getX(), p.getY());
    }

    public V2d getSizeInTiles() {
        return new V2d(getWidthInTiles(), getHeightInTiles());
    }

	public void onEntityCreated(final Entity entity) {
		// Stamps the entity into every cell of its size by size square starting at its position;
		// cells outside the map are skipped.
		for (int x = 0; x < entity.getSize(); x++) {
			for (int y = 0; y < entity.getSize(); y++) {
				try {
					entities[entity.getPosition().getX() + x][entity.getPosition().getY() + y] = entity;
				} catch (Exception e) {
					
				}
			}
		}
	}

	public void onEntityPositionChanged(final Entity entity, final V2d previousPosition) {
		// Clearing the old footprint must come first, because clearing after stamping would erase
		// the new cells wherever the two squares overlap.
		removeEntity(entity, previousPosition);
		onEntityCreated(entity);
	}

	public void onEntityRemoved(final Entity entity) {
		// Clears the footprint at the entity's current position, so the position must still match
		// the cells it occupies.
		removeEntity(entity, entity.getPosition());
	}
	
	private void removeEntity(final Entity entity, final V2d position) {
		for (int x = 0; x < entity.getSize(); x++) {
			for (int y = 0; y < entity.getSize(); y++) {
				try {
					// Clears each cell without checking which entity holds it.
					entities[position.getX() + x][position.getY() + y] = null;
				} catch (Exception e) {
					
				}
			}
		}
	}

	public void onEntitySelected(ArrayList<Entity> selected) {
		// nothing to do
	}

	/**
	 * Returns first empty position near given position.
	 * @param position		- position to start finding empty position
	 * @param mover			- mover to be placed
	 * @return					- first empty position
	 * @throws Exception
	 */
	public V2d getEmptyPosition(V2d position, Mover mover) throws Exception {
		V2d pos;
		int testX1;
		int testX2;
		int testY1;
		int testY2;
		// Edge columns are scanned along the column, edge rows along the row, and inner positions
		// in growing squares. A corner takes the column branch because x is tested first.
		if (position.getX() == 0 || position.getX() == getWidthInTiles() -1) {
			int y = 0;
			// vertical
			while (true) {
				// Tests increasing then decreasing y, starting at offset 0 so the start cell is
				// tested first; for example, from y 5 the order is 5, 5, 6, 4, 7, 3 and so on.
				testY1 = position.getY() + y;
				testY2 = position.getY() - y;
				// Stops only when both directions have left the map, then falls through to the
				// exception.
				if (testY1 >= getHeightInTiles() && testY2 < 0) {
					break;
				}
				if (testY1 < getHeightInTiles()) {
					pos = new V2d(position.getX(), testY1);
					if (isEmpty(pos, mover)) {
						return pos;
					}
				}
				if (testY2 >= 0) {
					pos = new V2d(position.getX(), testY2);
					if (isEmpty(pos, mover)) {
						return pos;
					}
				}
				y++;
			}
		} else if (position.getY() == 0 || position.getY() == getHeightInTiles() -1) {
			// horizontal
			int x = 0;
			while (true) {
				// Same alternating scan along the row: x plus the offset, then x minus the offset.
				testX1 = position.getX() + x;
				testX2 = position.getX() - x;
				if (testX1 >= getWidthInTiles() && testX2 < 0) {
					break;
				}
				if (testX1 < getWidthInTiles()) {
					pos = new V2d(testX1, position.getY());
					if (isEmpty(pos, mover)) {
						return pos;
					}
				}
				if (testX2 >= 0) {
					pos = new V2d(testX2, position.getY());
					if (isEmpty(pos, mover)) {
						return pos;
					}
				}
				x++;
			}
		} else {
			int size;
			pos = new V2d();
			// Rings of half-width 1 to 31 around the position, so the centre itself is never
			// tested. For size 1 around (5,5), the order is (4,4), (4,5), (4,6), (5,4), (5,6),
			// (6,4), (6,5), (6,6).
			for (size = 1; size < 32; size++) {
		        for (int x = -size; x <= size; x++) {
		            for (int y = -size; y <= size; y++) {
		                if (x == size || x == -size || y == size || y == -size) {
		                    // The same V2d instance is reused for every candidate and is the one
		                    // returned.
		                    pos.setXY(position.getX() + x, position.getY() + y);
		                    if (isEmpty(pos, mover)) {
		                        return pos;
		                    }
		                }
		            }
		        }
		    }
		}
		// Reached when no scan found an empty cell, which for inner positions means nothing within
		// half-width 31.
		throw new Exception("No empty position");
	}
	
	/**
	 * Tests if on given position is any map tile.
	 * @param position		- position to test
	 * @return				- if on given position is map tile
	 */
	public boolean isInMap(final V2d position) {
		// Plain bounds check in small tiles, with no exception handling involved.
		return position.getX() >= 0 && position.getX() < getWidthInTiles() && position.getY() >= 0 && position.getY() < getHeightInTiles();
	}

	@Override
	public void onEntityAction(EntityAction action, Entity entity) {
		// nothing here
	}

}
