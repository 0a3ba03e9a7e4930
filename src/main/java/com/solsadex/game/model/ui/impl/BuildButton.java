/*
 * A building-palette button that drives drag-to-place. A press on it creates a floating building
 * icon and a tile selector on the foreground layer. Moves update both, and release removes them
 * and builds if the chosen tile is still valid. The texture is the disabled variant when gold is
 * short at construction, and a cost Number is attached near the icon's lower-left. The scenario's
 * building-now flag keeps another button from starting a drag while one is active.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.Category;
import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.Scenario;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.model.entities.Building;
import com.solsadex.game.model.entities.UnitStateDefinitions;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.TextureInfo;

public class BuildButton extends Button 
{
	
	/**
	 * buildIcon is a child only during a drag. fieldIcon is created once, then reused and added to
	 * and removed from the foreground layer on each drag.
	 */
	private Icon buildIcon, fieldIcon;
	/**
	 * Tile coordinates of the last move, or null when nothing has moved since the press.
	 */
	private V2d fieldPosition;
	private boolean moving = false;
	private Building building;
	private Scenario scenario;
	
	public BuildButton(GameContext ctx, Scenario scenario, Building building, V2d position) 
	{
		super(ctx, new TextureInfo(building.isEnoughGold() ? SpecificPack.BUILDING_BUTTONS : SpecificPack.BUILDING_BUTTONS_DISABLED, building.getBuildingIconId()), position, false);
		this.building = building;
		this.scenario = scenario;
		if (scenario.isSmallScreen())
			this.getSpriteModel().setRequestedSize(new V2d(48, 48));
		// Read after the optional resize, so the cost label follows whichever size applies.
		V2d iconSize = this.getSpriteModel().getRequestedSize();
		// With a 48x48 icon the cost is placed 16 left of and 10 below the button centre: -24+8
		// and 24-14.
		this.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(this.getSpriteModel().getPosition(), new V2d(-iconSize.getX()/2 + 8, iconSize.getY()/2 - 14)), building.getBuildCost(), FontType.SMALL, false, false));
	}

	public boolean onEvent(Event event) 
	{
		// MOVE/LONG_CLICK_MOVE are drag or press and MOVE_FINISHED/LONG_CLICK_MOVE_FINISHED are
		// release. While a building is being dragged, every move is taken by this button.
		if(event.getEventType() == Event.MOVE || event.getEventType() == Event.LONG_CLICK_MOVE)
		{
			UIEvent uiEvent = (UIEvent) event;
			if(this.moving)
			{
				this.buildIcon.setPosition(V2d.sub(this.buildIcon.getSpriteModel().getPosition(), uiEvent.getMove()));
				// snap the field marker to the 32-pixel tile grid
				this.fieldPosition = V2d.add(new V2d(0, 64), uiEvent.getShiftedPosition());
				this.fieldPosition.div(GS.TILE_SIZE);
				V2d screenPosition = V2d.mul(this.fieldPosition, GS.TILE_SIZE);
				screenPosition.add(32);
				// Revalidated on every move, so the selector always reflects the tile under the
				// current point.
				this.fieldIcon.setTexture(new TextureInfo(SpecificPack.UI_CONTROLLS, !this.building.canBuild(this.fieldPosition) ? Category.SELECTOR_INVALID : Category.SELECTOR_OK));
				this.fieldIcon.setPosition(screenPosition);
				return true;
			} 
			else if(Calculator.contains(this.spriteModel, uiEvent.getPosition())) 
			{
				// A drag starts only from a press inside the button, and never while another build
				// drag holds the scenario flag.
				if(scenario.isBuildingNow())
					return false;
				this.moving = true;
				// Cleared so a position from the previous drag is never reused.
				this.fieldPosition = null;
				buildIcon = new Icon(ctx, building.getTextureInfo(UnitStateDefinitions.STOP), V2d.add(new V2d(0, 120), uiEvent.getScreenShiftOffset()));
				this.add(buildIcon);
				if (this.fieldIcon == null)
					this.fieldIcon = new Icon(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.SELECTOR_OK), V2d.V0, true);
				// Sized to the building's footprint: its size in tiles times TILE_SIZE on each
				// side.
				this.fieldIcon.getSpriteModel().setRequestedSize(new V2d(this.building.getSize() * GS.TILE_SIZE));
				this.ctx.getLayerManager().getForegroundLayer().addPlayable(this.fieldIcon);
				// Set last, once every drag object exists, and cleared again on release.
				scenario.setIsBuildingNow(true);
				return true;
			}
		} 
		else if(event.getEventType() == Event.MOVE_FINISHED || event.getEventType() == Event.LONG_CLICK_MOVE_FINISHED)
		{
			// A release is consumed only by the button that owns the drag.
			if(moving)
			{
				this.moving = false;
				this.playables.remove(buildIcon);
				this.ctx.getLayerManager().getForegroundLayer().remove(this.fieldIcon);
				scenario.setIsBuildingNow(false);
				// fieldPosition is null if released with no move since the press. It is checked
				// again at release because the ground may have changed.
				if(fieldPosition != null && building.canBuild(fieldPosition))
					scenario.build(building, this.fieldPosition);
				return true;
			}
		}
		return false;
	}

}
