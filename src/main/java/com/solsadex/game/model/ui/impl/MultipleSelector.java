/*
 * A drag-selection rectangle anchored at the press point. updatePosition stretches the sprite
 * between that anchor and the current point. setSelected walks the tiles between anchor and end,
 * collects UNIT entities and hands them to the entity manager.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityTypeDefinitions;
import com.solsadex.game.util.ConstantV2d;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;

public class MultipleSelector extends Playable
{

	private final V2d startPosition;
	private V2d endPosition;
	
	public MultipleSelector(GameContext ctx, V2d position) {
		super(ctx);
		this.startPosition = new ConstantV2d(position.getX(), position.getY());
		this.spriteModel = new SpriteModel(new TextureInfo(SpecificPack.UI_CONTROLLS, 10), position, true);
		// Starts at zero size so nothing shows until the first updatePosition.
		this.spriteModel.setRequestedSize(new ConstantV2d(0,0));
	}
	
	public void updatePosition(V2d newPosition) {
		this.endPosition = new ConstantV2d(newPosition.getX(), newPosition.getY());
		// Centre and absolute size: start (10,10) and end (50,30) give centre (30,20) and size
		// (40,20), so dragging in any direction yields a positive size.
		ConstantV2d middlePosition = new ConstantV2d(startPosition.getX() - ((startPosition.getX() - endPosition.getX()) / 2), startPosition.getY() - ((startPosition.getY() - endPosition.getY()) / 2));
		ConstantV2d size = new ConstantV2d(Math.abs(startPosition.getX() - endPosition.getX()), Math.abs(startPosition.getY() - endPosition.getY()));
		this.spriteModel.setPosition(middlePosition);
		this.spriteModel.setRequestedSize(size);
	}

	public void setSelected(V2d endPosition) {
		V2d mapStartPosition = V2d.div(this.startPosition, GS.TILE_SIZE);
		V2d mapEndPosition = V2d.div(endPosition, GS.TILE_SIZE);
		// The step signs let the loops walk from start toward end in either direction.
		int xDirection = mapStartPosition.getX() > mapEndPosition.getX() ? -1 : 1;
		int yDirection = mapStartPosition.getY() > mapEndPosition.getY() ? -1 : 1;
		
		ArrayList<Entity> selectedEntities = new ArrayList<Entity>();
		
		// The loops stop on reaching the end tile, so the end column and row are excluded and
		// start and end in the same tile column or row select nothing. Example: tiles (2,2) to
		// (4,3) visit only (2,2) and (3,2).
		for (int x = mapStartPosition.getX(); x != mapEndPosition.getX(); x += xDirection)
			for (int y = mapStartPosition.getY(); y != mapEndPosition.getY(); y += yDirection) {
				Entity entityAtPosition = ctx.getGameMap().getEntity(new V2d(x, y));
				if (entityAtPosition != null)
					if ( entityAtPosition.getType() == EntityTypeDefinitions.UNIT )
						selectedEntities.add(entityAtPosition);
			}
		// Sent even when the list is empty.
		ctx.getEntityManager().onEntitySelected(selectedEntities);
	}
}
