package com.Qualarix.lotmmi.item.custom;

/**
 * The awakened Creeping Hunger: it can also graze a limited number of demigod souls
 * and cycle its souls with a key.
 */
public class AwakenedCreepingHungerItem extends CreepingHungerItem {

    public AwakenedCreepingHungerItem(Properties properties) {
        super(properties);
    }
}
