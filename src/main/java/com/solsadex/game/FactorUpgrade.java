/*
 * Maps each of four upgradable factors (max life, damage, range and frequency) to its
 * SpecificFactors entry for upgrade level, cost, value and count, and to its icon in the UI icon
 * pack. Every method compares getId() values rather than object identity, so any FactorType
 * carrying DAMAGE's id selects the damage entries even if it is a different instance. The same
 * four-way chain is repeated in each method, so a new factor must be added to all five.
 */
package com.solsadex.game;

import com.solsadex.game.model.FactorType;
import com.solsadex.game.view.texture.TextureInfo;

/**
 * Upgrade helper.
 */
public class FactorUpgrade {
    /**
     * Returns correct upgrade level value for given factor.
     * 
     * @param factor name of factor
     */
    public static FactorType getFactorLevel(FactorType factor) {
        // Example: FactorType.RANGE fails the MAX_LIFE and DAMAGE checks and then returns
        // RANGE_UPGRADE_LEVEL.
        if (factor.getId() == FactorType.MAX_LIFE.getId()) {
            return SpecificFactors.MAX_LIFE_UPGRADE_LEVEL;
        } else if (factor.getId() == FactorType.DAMAGE.getId()) {
            return SpecificFactors.DAMAGE_UPGRADE_LEVEL;
        } else if (factor.getId() == FactorType.RANGE.getId()) {
            return SpecificFactors.RANGE_UPGRADE_LEVEL;
        } else if (factor.getId() == FactorType.FREQUENCY.getId()) {
            return SpecificFactors.FREQUENCY_UPGRADE_LEVEL;
        }
        // Ids outside the four fall through to null, while a null factor throws
        // NullPointerException at the first getId call instead.
        return null;
    }

    /**
     * Returns correct upgrade cost value for given factor.
     * 
     * @param factor name of factor
     */
    public static FactorType getFactorCost(FactorType factor) {
        if (factor.getId() == FactorType.MAX_LIFE.getId()) {
            return SpecificFactors.MAX_LIFE_UPGRADE_COST;
        } else if (factor.getId() == FactorType.DAMAGE.getId()) {
            return SpecificFactors.DAMAGE_UPGRADE_COST;
        } else if (factor.getId() == FactorType.RANGE.getId()) {
            return SpecificFactors.RANGE_UPGRADE_COST;
        } else if (factor.getId() == FactorType.FREQUENCY.getId()) {
            return SpecificFactors.FREQUENCY_UPGRADE_COST;
        }
        // Unknown ids give null here as well, so callers must check before using the cost.
        return null;
    }

    /**
     * Returns correct upgrade factor value for given factor.
     * 
     * @param factor name of factor
     */
    public static FactorType getFactorValue(FactorType factor) {
        if (factor.getId() == FactorType.MAX_LIFE.getId()) {
            return SpecificFactors.MAX_LIFE_UPGRADE_VALUE;
        } else if (factor.getId() == FactorType.DAMAGE.getId()) {
            return SpecificFactors.DAMAGE_UPGRADE_VALUE;
        } else if (factor.getId() == FactorType.RANGE.getId()) {
            return SpecificFactors.RANGE_UPGRADE_VALUE;
        } else if (factor.getId() == FactorType.FREQUENCY.getId()) {
            return SpecificFactors.FREQUENCY_UPGRADE_VALUE;
        }
        // Null for any id that is not one of the four factors.
        return null;
    }

    /**
     * Returns correct upgrade count value for given factor.
     * 
     * @param factor name of factor
     */
    public static FactorType getFactorCount(FactorType factor) {
        if (factor.getId() == FactorType.MAX_LIFE.getId()) {
            return SpecificFactors.MAX_LIFE_UPGRADE_COUNT;
        } else if (factor.getId() == FactorType.DAMAGE.getId()) {
            return SpecificFactors.DAMAGE_UPGRADE_COUNT;
        } else if (factor.getId() == FactorType.RANGE.getId()) {
            return SpecificFactors.RANGE_UPGRADE_COUNT;
        } else if (factor.getId() == FactorType.FREQUENCY.getId()) {
            return SpecificFactors.FREQUENCY_UPGRADE_COUNT;
        }
        // Null for any id that is not one of the four factors, the same as in the other lookups.
        return null;
    }

    /**
     * Returns upgrade icon for given factor.
     * 
     * @param factor name of factor
     */
    public static TextureInfo getUpgradeIcon(FactorType factor) {
        if (factor.getId() == FactorType.MAX_LIFE.getId()) {
            // A new TextureInfo is built on each call. Example: MAX_LIFE gives index 0 in
            // SpecificPack.UI_ICONS.
            return new TextureInfo(SpecificPack.UI_ICONS, Category.MAX_LIFE_ICON);
        } else if (factor.getId() == FactorType.DAMAGE.getId()) {
            return new TextureInfo(SpecificPack.UI_ICONS, Category.DAMAGE_ICON);
        } else if (factor.getId() == FactorType.RANGE.getId()) {
            return new TextureInfo(SpecificPack.UI_ICONS, Category.RANGE_ICON);
        } else if (factor.getId() == FactorType.FREQUENCY.getId()) {
            return new TextureInfo(SpecificPack.UI_ICONS, Category.FREQUENCY_ICON);
        }
        // Unknown ids get no icon, so callers must be ready for null.
        return null;
    }

}
