/*
 * Declares the game's own factor types as shared static FactorType constants, each built from a
 * numeric id and a lowercase name. The upgrade factors come in cost, level, value and count groups
 * for max life, damage, range and frequency. Unit, economy and training factors follow them.
 */
package com.solsadex.game;

import com.solsadex.game.model.FactorType;

public class SpecificFactors extends FactorType {

    /**
     * Ids in this class run 5 to 8 and 10 to 29, with 9 unused; give a new constant an id not
     * listed here.
     */
    public static final FactorType MAX_LIFE_UPGRADE_COST = new FactorType(5, "max_life_upgrade_cost");
    public static final FactorType DAMAGE_UPGRADE_COST = new FactorType(6, "damage_upgrade_cost");
    public static final FactorType FREQUENCY_UPGRADE_COST = new FactorType(7, "frequency_upgrade_cost");
    public static final FactorType RANGE_UPGRADE_COST = new FactorType(8, "range_upgrade_cost");

    /**
     * The level ids put range before frequency, the reverse of the cost ids above, so match these
     * constants by name rather than by position.
     */
    public static final FactorType MAX_LIFE_UPGRADE_LEVEL = new FactorType(10, "max_life_upgrade_level");
    public static final FactorType DAMAGE_UPGRADE_LEVEL = new FactorType(11, "damage_upgrade_level");
    public static final FactorType RANGE_UPGRADE_LEVEL = new FactorType(12, "range_upgrade_level");
    public static final FactorType FREQUENCY_UPGRADE_LEVEL = new FactorType(13, "frequency_upgrade_level");

    public static final FactorType MAX_LIFE_UPGRADE_VALUE = new FactorType(14, "max_life_upgrade_value");
    public static final FactorType MAX_LIFE_UPGRADE_COUNT = new FactorType(15, "max_life_upgrade_count");
    public static final FactorType DAMAGE_UPGRADE_VALUE = new FactorType(16, "damage_upgrade_value");
    public static final FactorType DAMAGE_UPGRADE_COUNT = new FactorType(17, "damage_upgrade_count");
    public static final FactorType RANGE_UPGRADE_VALUE = new FactorType(18, "range_upgrade_value");
    public static final FactorType RANGE_UPGRADE_COUNT = new FactorType(19, "range_upgrade_count");
    public static final FactorType FREQUENCY_UPGRADE_VALUE = new FactorType(20, "frequency_upgrade_value");
    public static final FactorType FREQUENCY_UPGRADE_COUNT = new FactorType(21, "frequency_upgrade_count");
    public static final FactorType KILLED = new FactorType(22, "killed");

    public static final FactorType CREATE_COST = new FactorType(23, "create_cost");

    public static final FactorType SCORE = new FactorType(24, "score");
    public static final FactorType SPEED = new FactorType(25, "speed");
    public static final FactorType REPAIR_COUNT = new FactorType(26, "repair_count");
    public static final FactorType GOLD_PRODUCTION_AMOUNT = new FactorType(27, "gold_production_amount");
    public static final FactorType TRAINED_UNIT = new FactorType(28, "trained_unit");
    public static final FactorType TRAINING_UNIT_TIME = new FactorType(29, "training_unit_time");

    /**
     * Calling this empty static method initializes the class, which creates all the constants
     * above.
     */
    static public void init() {

    }


    public SpecificFactors(int id, String name) {
        super(id, name);
    }
}
