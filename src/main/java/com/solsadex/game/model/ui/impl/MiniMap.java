/*
 * A minimap that mirrors entities as coloured points. As an EntitiesListener it adds a MapPoint
 * for each created entity, moves it on position changes and drops it on removal. World positions
 * are divided by ratio and offset by half the map sprite's size. positionShow marks the visible
 * screen area, sized and placed through setScreenSize and setOffset.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.Category;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.EntitiesListener;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityAction;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityTypeDefinitions;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MiniMap extends Playable implements EntitiesListener {

	/**
	 * Stays (1,1) until setScreenSize runs, so before that points sit at unscaled world
	 * coordinates.
	 */
	private V2d ratio = new V2d(1, 1);
	/**
	 * Each point is also in playables, so both structures change together on create and remove.
	 */
	private HashMap<Entity, MapPoint> points = new HashMap<Entity, MapPoint>();
	private Icon positionShow;
	
	public MiniMap(GameContext ctx) {
		super(ctx);
		this.spriteModel = new SpriteModel(new TextureInfo(SpecificPack.UI_CONTROLLS, Category.MINIMAP), V2d.V0);
		this.spriteModel.setShiftable(false);
		
		// Starts with zero requested size; setScreenSize sets it to the screen size divided by
		// ratio.
		this.positionShow = new Icon(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.MINIMAP), V2d.V0, V2d.V0, false);

		this.playables.add(positionShow);
	}
	
	public void setPosition(V2d position)
	{
		this.spriteModel.setPosition(position);
	}

	@Override
	public void onEntityPositionChanged(Entity entity, V2d prev) {
		MapPoint point = this.points.get(entity);
		// Example: ratio (2,2) and a 200x200 map sprite put an entity at (300,100) at (150,50)
		// minus (100,100), which is (50,-50).
		V2d pos = V2d.div(entity.getSpriteModel().getPosition(), this.ratio);
		pos.sub(V2d.div(this.spriteModel.getSize(), 2));
		point.getSpriteModel().setPosition(pos); 
	}

	@Override
	public void onEntityRemoved(Entity entity) {
		// HashMap.remove returns the point, so one statement drops it from both the map and the
		// child list.
		this.playables.remove(this.points.remove(entity));
	}

	@Override
	public void onEntityAction(EntityAction action, Entity entity) {
	}

	@Override
	public void onEntityCreated(Entity entity) {
		MapPoint point;
		// POINTS texture index: 0 for enemies, 3 for own units, 1 for buildings and towers. Any
		// other type keeps 0.
		int color = 0;
		switch((EntityTypeDefinitions) entity.getType())
		{
			case ENEMY_UNIT: {
				color = 0;
				break;
			}
			case UNIT: {
				color = 3;
				break;
			}
			case BUILDING: 
			case TOWER: {
				color = 1;
				break;
			}
		}
		this.playables.add((point = new MapPoint(this.ctx, color)));
		this.points.put(entity, point);
		// Places the new point at once instead of waiting for the entity's first move.
		onEntityPositionChanged(entity, null);
	}
	
	@Override
	public void onEntitySelected(ArrayList<Entity> entities) {
	}

	public void setOffset(V2d offset) {
		V2d halfSize = V2d.div(this.positionShow.getSpriteModel().getRequestedSize(), 2);
		// offset divided by ratio, less half the map size, plus half the marker size, the same
		// mapping entities get.
		this.positionShow.getSpriteModel().setPosition(V2d.add(V2d.sub(V2d.div(offset, this.ratio), V2d.div(this.getSpriteModel().getSize(), 2)), halfSize));
	}

	public void setScreenSize(V2d screenSize) {
		// Depends only on the map, not on screenSize: a 100x60-tile map gives ratio (50,30).
		// Existing points are then re-placed with it.
		this.ratio = V2d.div(ctx.getGameMap().getSizeInTiles(), 2); 
		this.positionShow.getSpriteModel().setRequestedSize(V2d.div(screenSize, this.ratio));
		for(Entity entity : this.points.keySet())
			onEntityPositionChanged(entity, null);
	}
	
	private class MapPoint extends Playable
	{

		/**
		 * type selects the colour texture. The point is never shiftable, matching the map sprite.
		 */
		private MapPoint(GameContext ctx, int type) {
			super(ctx);
			this.spriteModel = new SpriteModel(new TextureInfo(SpecificPack.POINTS, type), V2d.V0, true);
			this.spriteModel.setShiftable(false);
		}
		
	}
}
