package com.solsadex.game.model;

import java.util.HashMap;

/**
 * Factor of an entity, we allow dynamic type creation. Each entity, player, enemy can has its own factors
 * FactorType have Ids and names
 */
public class FactorType {

    /**
     * Registry filled by the two-argument constructor; a later factor with the same id replaces
     * the earlier one.
     */
    private static HashMap<Integer, FactorType> factors = new HashMap<Integer, FactorType>();
    public static final FactorType LIFE = new FactorType(0, "life");
    public static final FactorType DAMAGE = new FactorType(1, "damage");
    public static final FactorType RANGE = new FactorType(2, "range");
    public static final FactorType FIND_RANGE = new FactorType(3, "find_range");
    public static final FactorType FREQUENCY = new FactorType(4, "frequency");
    public static final FactorType MAX_LIFE = new FactorType(9, "max_life");

    private int value;
    private String name;

    public FactorType(int value, String name) {
        this.value = value;
        this.name = name;
        factors.put(value, this);
    }
    
    /**
     * Not registered and has no name, so getFactor cannot find it and getName returns null.
     */
    public FactorType(int value) {
        this.value = value;
    }
    
    public int getId() {
        return value;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Returns null for ids never registered.
     */
    public static FactorType getFactor(int value) {
        return factors.get(value);
    }
}
