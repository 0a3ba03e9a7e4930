/*
 * Abstract base for a player structure that occupies a 2 by 2 tile footprint on ground terrain.
 * init places the sprite at the tile position times TILE_SIZE plus half the pack size, and
 * subscribes the building to gold changes. A single click on a live building's tile selects it and
 * builds a controls overlay in the context layer, with repair, sell, a range circle and one
 * upgrade column per upgradable factor; a click on another tile removes the overlay. The overlay
 * keeps no live state: each change to life, gold or factors discards it and builds it again
 * through refreshControlls, which does nothing while the overlay is hidden. Repair and sell prices
 * scale the gold spent on the building by GOLD_SELL_REPAIR_RATIO.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.Category;
import com.solsadex.game.FactorUpgrade;
import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.SoundDefinitions;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGS;
import com.solsadex.game.SpecificGameResource;
import com.solsadex.game.SpecificGameStats;
import com.solsadex.game.SpecificPack;
import com.solsadex.game.TerrainTypeDefinitions;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.impl.TerrainType;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntitySubType;
import com.solsadex.game.model.EntityType;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.ResourceListener;
import com.solsadex.game.model.UnitState;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.model.ui.impl.BuildingControlls;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;

public abstract class Building extends Entity implements ResourceListener, Mover {

	private static final int UPGRADE_ICON_WIDTH = 52;

	/**
	 * Nothing in this class adds to this list, so getEnemyType reports no enemy types for
	 * buildings.
	 */
	private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>(); 
		
	/**
	 * Non-null exactly while the overlay is shown; isSelected, refreshControlls, setLife and
	 * onResourceChanged all test this field.
	 */
	protected BuildingControlls controllsIcon;
	
	private Flames flames;
	private Button repairButton;
	private Button sellButton;
	
	protected Pack pack;
	protected int buildingIconId;
	
	protected int textureNumber;
	
	public Building(GameContext gameContext) {
		super(gameContext);
	}
	
	@Override
	public void init() {
		V2d spritePos = V2d.mul(position, GS.TILE_SIZE);
 		spritePos.add(V2d.div(pack.getSize(),2));
		spriteModel = new SpriteModel(new TextureInfo(pack, textureNumber), spritePos);
		
		super.init();
		
		lifeBar.setPosition(new V2d(-8, 48));
		
		// Gold changes call onResourceChanged, which rebuilds an open overlay so the upgrade
		// button textures follow the player's gold.
		gameResources.listenForResource(SpecificGameResource.GOLD, this);		
		
	}
	
	@Override
	public TextureInfo getTextureInfo(UnitState state) {
		textureInfo.setTexture(pack, textureNumber);
		return textureInfo;
	}
	
	@Override
	public void setLife(int life) {
		// The quarter uses integer division: with MAX_LIFE 100, flames appear below 25 life and go
		// at 25 or more. Only one Flames object exists at a time.
		if (life < getFactor(FactorType.MAX_LIFE) / 4) {
			if (flames == null) {
				flames = new Flames(ctx, V2d.add(spriteModel.getPosition(), new V2d(0, -30)));
				playables.add(flames);
			}
		} else {
			// The flames are dropped, so they are made again if life falls below a quarter again.
			if (flames != null) {
				playables.remove(flames);
				flames = null;
			}			
		}
		super.setLife(life);
		// The overlay shows repair and sell prices that depend on life, so an open overlay is
		// rebuilt.
		if (controllsIcon != null) {
			refreshControlls();
		}
	}
	
	@Override
	public ArrayList<FactorType> getAvailableFactors() {
		ArrayList<FactorType> availableFactors = super.getAvailableFactors();
		availableFactors.add(SpecificFactors.CREATE_COST);
		return availableFactors;
	}

	@Override
	public int getSize() {
		return 2;
	}
		
	@Override
	public boolean onEvent(Event event) {
		// A dead building handles nothing itself and passes every event to the base class.
		if (getLife() > 0) {
			if (event.getEventType() == Event.SINGLE_CLICK) {
				// Converts the click from pixels to tile coordinates, so the map can report which
				// entity covers that tile.
				V2d position = ((UIEvent)event).getShiftedPosition();
				position.div(GS.TILE_SIZE);
				if (ctx.getGameMap().getEntity(position) == this) {
					// A click on a building that is already selected keeps its overlay and still
					// consumes the event.
					if (controllsIcon == null) {
						ArrayList<Entity> selectedEntities = new ArrayList<Entity>();
						selectedEntities.add(this);
						// The listener is told that this building alone is selected before its
						// overlay is built, so other entities can drop their own selection.
						entitiesListener.onEntitySelected(selectedEntities);
						createControlls();
					}
					return true;
				} else {
					// A click on any other tile closes the overlay, but the event still goes on to
					// the base class.
					removeControlls();
				}
			} else if (event.getEventType() == GameEvent.REFRESH_BUILDING_CONTROLLS) {
				refreshControlls();
				return true;
			}
		}
		return super.onEvent(event);
	}
	
	/**
	 * Builds the overlay from current state each time; refreshControlls relies on this to show
	 * fresh prices. Repair sits 70 pixels above the centre and 45 to the left, sell 45 to the
	 * right, each with its price drawn on it.
	 */
	protected void createControlls() {

		FontType font = FontType.SMALL;
		V2d pos = V2d.add(spriteModel.getPosition(), new V2d(0, -32));
		
		controllsIcon = new BuildingControlls(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.RANGE), pos, V2d.V0);
		
		int moneyForRepair = getMoneyForRepair();
		// getMoneyForRepair returns -1 at full life, and a price that truncates to 0 also hides
		// the button.
		if (moneyForRepair > 0) {

			repairButton = new Button(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.REPAIR),
					V2d.add(pos, new V2d(-45, -70)), true);
			controllsIcon.add(repairButton);
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(-45, -70)),
					moneyForRepair, font, true, true));
			repairButton.setOnClickListener(new OnClickListener() {
				@Override
				public boolean onClick() {
					return repair();
				}
			});
		}
		
		if (canSell()) {
			sellButton = new Button(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, Category.SELL),
					V2d.add(pos, new V2d(45, -70)), true);
			controllsIcon.add(sellButton);
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(45, -70)),
					getMoneyForSell(), font, true, true));
			sellButton.setOnClickListener(new OnClickListener() {
				@Override
				public boolean onClick() {
					return sell();
				}
			});

		}
		
		// the range circle covers the range on both sides plus the building itself
		if (hasFactor(FactorType.RANGE)) {
			// Example: RANGE 3 with size 2 gives 6 + 2 = 8 tiles across, that is 8 * TILE_SIZE
			// pixels.
			int rangeSize = 2 * getFactor(FactorType.RANGE) * GS.TILE_SIZE + getSize() * GS.TILE_SIZE;
			controllsIcon.getSpriteModel().setRequestedSize(new V2d(rangeSize, rangeSize));							
		} else {
			controllsIcon.getSpriteModel().setRequestedSize(V2d.V1);
		}

		int x = 0;
		
		ArrayList<FactorType> upgradableFactors = getUpgradableFactors();
		// Upgrade columns are 52 pixels apart. Each has its button at y 50, its factor icon at 5
		// and its current value at -20. Example: two factors start at 26 - 52 = -26, giving
		// columns at -26 and 26; three also start at -26, giving -26, 26 and 78.
		int posX = 26 - (upgradableFactors.size() / 2) * UPGRADE_ICON_WIDTH ;
		if (upgradableFactors.size() == 1) {
			posX = 0;
		}
		for (final FactorType factor : upgradableFactors) {
			addFactorUpgradeButton(factor, V2d.add(pos, new V2d(posX + x, 50)));
			controllsIcon.add(new Icon(ctx, FactorUpgrade.getUpgradeIcon(factor), V2d.add(pos, new V2d(posX + x, 5))));
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(pos, new V2d(posX + x, -20)),
					getFactor(factor), font, true, true));
			x += UPGRADE_ICON_WIDTH;
		}		

		ctx.getLayerManager().getContextLayer().addPlayable(controllsIcon);
	}
	
	/**
	 * Adds nothing once the factor's level has reached its count, so a fully upgraded factor shows
	 * only its icon and value. The texture only shows whether current gold covers the cost; the
	 * click goes to upgrade, which checks the gold again.
	 */
	private void addFactorUpgradeButton(final FactorType factor, V2d pos) {
		if (getFactor(FactorUpgrade.getFactorLevel(factor)) < getFactor(FactorUpgrade.getFactorCount(factor))) {
			int upgradeCost = getFactor(FactorUpgrade.getFactorCost(factor));
			FontType font = FontType.SMALL;
			int gold = gameResources.getResource(SpecificGameResource.GOLD);
			int iconNumber = gold >= upgradeCost ? Category.UPGRADE_AVAILABLE : Category.UPGRADE_NOT_AVAILABLE;
			Button upgradeButton = new Button(ctx, new TextureInfo(SpecificPack.UI_CONTROLLS, iconNumber), pos, true);
			upgradeButton.setOnClickListener(new OnClickListener() {
				@Override
				public boolean onClick() {
					return upgrade(factor);
				}
			});
			controllsIcon.add(upgradeButton);
			controllsIcon.add(new com.solsadex.game.model.ui.Number(ctx, pos, upgradeCost, font, true, true));
		}		
	}
	
	/**
	 * Returns false and changes nothing when gold is short. Otherwise it raises the factor's level
	 * by one, pays the cost, and adds the factor's upgrade value to the factor itself.
	 */
	protected boolean upgrade(FactorType factor) {
		int gold = gameResources.getResource(SpecificGameResource.GOLD);
		int upgradeCost = getFactor(FactorUpgrade.getFactorCost(factor));
		if (gold >= upgradeCost) {
			((SpecificGameStats)gameStats).increaseUpgraded();
			changeFactor(FactorUpgrade.getFactorLevel(factor), 1);
			gameResources.changeResource(SpecificGameResource.GOLD, -upgradeCost);
			changeFactor(factor, getFactor(FactorUpgrade.getFactorValue(factor)));
			// Raising MAX_LIFE keeps the damage already taken: MAX_LIFE 100 at life 60, with both
			// upgrade values 20, becomes 120 at life 80.
			if (factor == FactorType.MAX_LIFE) {
				int prevMaxLife = getFactor(FactorType.MAX_LIFE) - getFactor(SpecificFactors.MAX_LIFE_UPGRADE_VALUE);
				int newLife = getFactor(factor) - (prevMaxLife - getLife());				
				setLife(newLife);
			}			
			// Rebuilds the overlay after level, gold and factor have all changed, so the new cost
			// and value appear.
			refreshControlls();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * An override returning false hides the sell button; this class always allows selling.
	 */
	protected boolean canSell() {
		return true;
	}
	
	/**
	 * Returns false only when there is nothing to repair. With enough gold it restores MAX_LIFE
	 * and pays the price. Otherwise it turns all the gold into life at the same price per life
	 * point.
	 */
	private boolean repair() {
		((SpecificGameStats)gameStats).increaseRepaired();
		int repairCost = getMoneyForRepair();
		if (repairCost > 0) {
			int gold = gameResources.getResource(SpecificGameResource.GOLD);
			if (repairCost <= gold) {
				setLife(getFactor(FactorType.MAX_LIFE));
				gameResources.changeResource(SpecificGameResource.GOLD, -repairCost);
			} else {
				// not enough gold for a full repair: spend all of it on a partial one
				int newLife = (int) (getFactor(FactorType.MAX_LIFE) * gold / (getTotalCost() * SpecificGS.GOLD_SELL_REPAIR_RATIO));
				if (newLife > 0) {
					setLife(getLife() + newLife);
					gameResources.setResource(SpecificGameResource.GOLD, 0);
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Life is set to 0 first. The payout is the total cost times the ratio, and then the overlay,
	 * child playables and sprite are dropped before remove.
	 */
	private boolean sell() {
		setLife(0);
		((SpecificGameStats)gameStats).increaseSold();
		ctx.getEffectsManager().playSound(SoundDefinitions.SELL);
		gameResources.changeResource(SpecificGameResource.GOLD, (int) (getTotalCost() * SpecificGS.GOLD_SELL_REPAIR_RATIO));
		removeControlls();
		playables.clear();
		spriteModel = null;
		remove();
		return true;
	}
	
	/**
	 * Price of the missing share of life, or -1 at full life. The integer part is computed first:
	 * total cost 100, MAX_LIFE 200 and life 50 give 100 * 150 / 200 = 75, which is then multiplied
	 * by the ratio and truncated.
	 */
	private int getMoneyForRepair() {
		return getLife() < getFactor(FactorType.MAX_LIFE) ? (int) (getTotalCost() * 
			(getFactor(FactorType.MAX_LIFE) - getLife()) / getFactor(FactorType.MAX_LIFE) * SpecificGS.GOLD_SELL_REPAIR_RATIO ) : -1;
	}
	
	/**
	 * CREATE_COST plus, for each upgradable factor other than MAX_LIFE with a non-zero count, its
	 * level times its current upgrade cost. Example: CREATE_COST 100 and one factor at level 2
	 * costing 30 give 160.
	 */
	private int getTotalCost() {
		int totalCost = getFactor(SpecificFactors.CREATE_COST);
		for (FactorType factor : getUpgradableFactors()) {
			if (factor != FactorType.MAX_LIFE && getFactor(FactorUpgrade.getFactorCount(factor)) > 0) {
				totalCost += getFactor(FactorUpgrade.getFactorLevel(factor)) * 
					getFactor(FactorUpgrade.getFactorCost(factor));
			}
		}
		return totalCost;
	}
	
	/**
	 * Returns a new empty list, so without an override there are no upgrade columns and the total
	 * cost is CREATE_COST alone.
	 */
	public ArrayList<FactorType> getUpgradableFactors() {
		return new ArrayList<FactorType>();		
	}
	
	/**
	 * Price shown on the sell button, scaled by remaining life: a total cost of 100 at half life
	 * gives 50 times the ratio.
	 */
	private int getMoneyForSell() {
		return (int) (getTotalCost() * SpecificGS.GOLD_SELL_REPAIR_RATIO *
				getLife() / getFactor(FactorType.MAX_LIFE));
	}

	protected void removeControlls() {		
		if (controllsIcon != null) {
			ctx.getLayerManager().getContextLayer().remove(controllsIcon);
			controllsIcon = null;
		}
	}
	
	/**
	 * Only an open overlay is rebuilt, so life or gold changes never open it by themselves.
	 */
	protected void refreshControlls() {
		if (controllsIcon != null) {
			removeControlls();
			createControlls();
		}
	}
	
	/**
	 * Counts the loss, then swaps the building's sprite for the flames' sprite before clearing
	 * children and removing the entity.
	 */
	@Override
	public void onDeath() {
		((SpecificGameStats)gameStats).increaseLost();
		ctx.getEffectsManager().playSound(SoundDefinitions.DESTROY);
		removeControlls();
		spriteModel = flames.getSpriteModel();
		playables.clear();
		remove();
	}
	
	@Override
	protected void doNext() {
	}
	
	@Override
	public EntityTypeDefinitions getType() {
		return EntityTypeDefinitions.BUILDING;
	}

	@Override
	public ArrayList<EntityType> getEnemyType() {
		return enemyTypes;
	}

	@Override
	public ArrayList<EntitySubType> getEntitySubType() {
		return null;
	}
	
	/**
	 * Asks the map whether the 2 by 2 footprint fits at position, then whether gold covers
	 * CREATE_COST.
	 */
	public boolean canBuild(V2d position) {		 
		if (!ctx.getGameMap().canBuild(position, getSize(), this)) {
			return false;
		}
		return isEnoughGold();
	}

	public boolean isEnoughGold() {
		return getFactor(SpecificFactors.CREATE_COST) <= gameResources.getResource(SpecificGameResource.GOLD);
	}

	@Override
	public void onResourceChanged(GameResource resource, int value) {
		if (controllsIcon != null) {
			refreshControlls();
		}
	}
	
	@Override
	public TerrainType getValidTerrain() {
		return TerrainTypeDefinitions.GROUND;
	}

	public int getBuildCost() {
		return getFactor(SpecificFactors.CREATE_COST);
	}
		
	public int getBuildingIconId() {
		return buildingIconId;
	}
	
	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {
		// Any selection that leaves out this building closes its overlay.
		if (!selectedEntities.contains(this)) {
			removeControlls();
		}
	}
	
	@Override
	public boolean isSelected() {
		return controllsIcon != null;
	}

}
