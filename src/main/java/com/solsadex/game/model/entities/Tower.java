/*
 * A defensive building that shoots enemy units through a ShootStrategy and grows stronger through
 * upgrades and kills. Subclasses set the missile fields before init, which builds the strategy
 * with a firing period of FREQUENCY × 100. Each successful upgrade raises a per-factor level
 * counter, refreshes the strategy for range or frequency changes, and swaps the sprite to a higher
 * texture variant. Kills are counted, and reaching a fixed count grants bonus damage, a
 * notification and a medal event. The enemy-type and upgradable-factor lists are static, so every
 * tower shares the same list objects.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.FactorUpgrade;
import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.Medal;
import com.solsadex.game.ShootStrategy;
import com.solsadex.game.SpecificFactors;
import com.solsadex.game.SpecificGS;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.GameEvent;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityType;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Tower extends Building {

    /**
     * Static and shared by all towers; it holds only ENEMY_UNIT, so towers never target buildings
     * or other tower types.
     */
    private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>();
    private ShootStrategy shootStrategy;
    protected Entity enemy;
    protected int missileType;
    protected int missileSpeed;
    protected Pack missilePack;
    /**
     * Caps how many texture variants above textureNumber updateTexture may pick; with the default
     * of 2 the sprite uses at most textureNumber + 2.
     */
    protected int viewUpgradeCount = 2;

    /**
     * getUpgradableFactors returns this same list object to every caller, and updateTexture
     * iterates it to sum upgrade levels.
     */
    private static ArrayList<FactorType> upgradableFactors;

    static {
        enemyTypes.add(EntityTypeDefinitions.ENEMY_UNIT);
        upgradableFactors = new ArrayList<FactorType>();
        upgradableFactors.add(FactorType.MAX_LIFE);
        upgradableFactors.add(FactorType.DAMAGE);
        upgradableFactors.add(FactorType.RANGE);
        upgradableFactors.add(FactorType.FREQUENCY);
    }

    @Override
    public ArrayList<FactorType> getUpgradableFactors() {
        return upgradableFactors;
    }

    public Tower(GameContext gameContext) {
        super(gameContext);
        // The medal handler is attached at construction, before init, so it is already registered
        // when a SHOW_MEDAL event is queued.
        registerEventHandler(new Medal(gameContext, this, Medal.MedalMode.BIG));
    }

    @Override
    public void setDefaultFactors(HashMap<FactorType, Integer> defaultFactors) {
        // Every upgrade level starts at 0; updateTexture sums these counters to choose the sprite
        // variant.
        defaultFactors.put(SpecificFactors.MAX_LIFE_UPGRADE_LEVEL, 0);
        defaultFactors.put(SpecificFactors.DAMAGE_UPGRADE_LEVEL, 0);
        defaultFactors.put(SpecificFactors.RANGE_UPGRADE_LEVEL, 0);
        defaultFactors.put(SpecificFactors.FREQUENCY_UPGRADE_LEVEL, 0);
        defaultFactors.put(SpecificFactors.KILLED, 0);
        // The caller must already have put MAX_LIFE, because a missing entry makes get return null
        // and unboxing throws. Difficulty 2 leaves the value as it is, difficulty 3 subtracts one
        // MAX_LIFE_TOWER_DIFFICULTY_DELTA, and difficulty 1 adds one.
        defaultFactors.put(FactorType.MAX_LIFE, defaultFactors.get(FactorType.MAX_LIFE) - ((difficulty - 2) * SpecificGS.MAX_LIFE_TOWER_DIFFICULTY_DELTA));
        // The parent is called last, so the level, kill and adjusted life entries are already in
        // the map when it runs.
        super.setDefaultFactors(defaultFactors);
    }

    @Override
    public ArrayList<FactorType> getAvailableFactors() {
        // Extends the parent's list with the combat factors and, for each of the four upgradable
        // factors, its cost, count and value entries.
        ArrayList<FactorType> availableFactor = super.getAvailableFactors();
        availableFactor.add(FactorType.DAMAGE);
        availableFactor.add(FactorType.FREQUENCY);
        availableFactor.add(FactorType.RANGE);

        availableFactor.add(SpecificFactors.DAMAGE_UPGRADE_COST);
        availableFactor.add(SpecificFactors.DAMAGE_UPGRADE_COUNT);
        availableFactor.add(SpecificFactors.DAMAGE_UPGRADE_VALUE);
        availableFactor.add(SpecificFactors.MAX_LIFE_UPGRADE_COST);
        availableFactor.add(SpecificFactors.MAX_LIFE_UPGRADE_COUNT);
        availableFactor.add(SpecificFactors.MAX_LIFE_UPGRADE_VALUE);
        availableFactor.add(SpecificFactors.FREQUENCY_UPGRADE_COST);
        availableFactor.add(SpecificFactors.FREQUENCY_UPGRADE_COUNT);
        availableFactor.add(SpecificFactors.FREQUENCY_UPGRADE_VALUE);
        availableFactor.add(SpecificFactors.RANGE_UPGRADE_COST);
        availableFactor.add(SpecificFactors.RANGE_UPGRADE_COUNT);
        availableFactor.add(SpecificFactors.RANGE_UPGRADE_VALUE);
        return availableFactor;
    }

    @Override
    public EntityTypeDefinitions getType() {
        return EntityTypeDefinitions.TOWER;
    }

    @Override
    public void init() {
        super.init();
        updateTexture();
        // The strategy receives the missile fields' values at this moment, so subclasses must set
        // missilePack, missileType and missileSpeed before init. Example: FREQUENCY 5 gives a
        // period of 500.
        shootStrategy = new ShootStrategy(ctx, this, missilePack, missileType, missileSpeed, getFactor(FactorType.FREQUENCY) * 100);
        registerEventHandler(shootStrategy);
    }

    @Override
    public void killed(Entity enemy) {
        // The counter rises by one per kill, so the exact equality below fires once, on the kill
        // that reaches KILLED_BONUS_COUNT, and not on later kills.
        changeFactor(SpecificFactors.KILLED, 1);
        if (getFactor(SpecificFactors.KILLED) == SpecificGS.KILLED_BONUS_COUNT) {
            ctx.getNotificationsManager().showNotification("KILLED_BONUS_MSG", GS.NOTIFICATION_SHORT_TIME);
            changeFactor(FactorType.DAMAGE, SpecificGS.KILLED_BONUS_DAMAGE);
            // The medal event goes to this tower with no delay; the task executor delivers it to
            // the tower's registered handlers, including the Medal.
            ctx.getTaskExecutor().addTask(this, new Event(GameEvent.SHOW_MEDAL), 0);
        }
    }

    @Override
    public ArrayList<EntityType> getEnemyType() {
        return enemyTypes;
    }

    @Override
    protected boolean upgrade(FactorType factorType) {
        boolean ret = super.upgrade(factorType);
        // The strategy and sprite are refreshed only when the parent reports that the upgrade went
        // through.
        if (ret) {
            if (factorType == FactorType.RANGE) {
                // A new range can bring new enemies into reach, so the target search runs again
                // right away.
                shootStrategy.findEnemy();
            } else if (factorType == FactorType.FREQUENCY) {
                // Uses the same ×100 scaling as init so the firing period matches the upgraded
                // factor.
                shootStrategy.setFrequency(getFactor(FactorType.FREQUENCY) * 100);
            }
            updateTexture();
        }
        return ret;
    }

    private void updateTexture() {
        // Sums the levels of all upgradable factors, then picks the variant: a total of 0–2 keeps
        // the base texture, 3–5 adds 1, and 6 or more adds 2, capped by viewUpgradeCount. Example:
        // levels 2, 1, 0, 0 total 3, giving textureNumber + 1.
        int upgradeTexture = 0;
        int upgradesNumber = 0;
        for (FactorType upgradeCountFactor : getUpgradableFactors()) {
            upgradesNumber += getFactor(FactorUpgrade.getFactorLevel(upgradeCountFactor));
        }

        if (upgradesNumber >= 3 && upgradesNumber < 6) {
            upgradeTexture++;
        } else if (upgradesNumber >= 6) {
            upgradeTexture += 2;
        }

        if (upgradeTexture > viewUpgradeCount) {
            upgradeTexture = viewUpgradeCount;
        }
        spriteModel.setTextureInfo(new TextureInfo(pack, textureNumber + upgradeTexture));
    }

    @Override
    protected boolean canSell() {
        // A tower can be sold only when needToSurvive is false.
        return !needToSurvive();
    }
}
