// Stand-in for LOTMCraft: the catalog of abilities by id
package de.jakob.lotm.beyonders.abilities.core;

import java.util.*;

public class AbilityHandler {
    private final Map<String, Ability> abilities = new LinkedHashMap<>();

    public AbilityHandler() {
        add("water_mastery_ability", "tyrant", 7);
        add("wind_manipulation_ability", "tyrant", 6);
        add("strong_lightning_ability", "tyrant", 5);
        add("torrential_downpour_ability", "tyrant", 5);
        add("hurricane_ability", "tyrant", 4);
        add("tsunami_ability", "tyrant", 4);
        add("lightning_storm_ability", "tyrant", 3);
        add("wrath_of_the_ocean_ability", "tyrant", 3);
        add("provoking_ability", "red_priest", 8);
        add("fireball_ability", "red_priest", 7);
        add("wall_of_fire_ability", "red_priest", 6);
        add("door_opening_ability", "door", 9);
        add("flash_ability", "door", 8);
        add("record_ability", "door", 6);
        add("travelers_door_ability", "door", 5);
        add("divination_ability", "fool", 9);
        add("paper_substitute_ability", "fool", 7);
        add("spirit_body_threads_ability", "fool", 5);
    }

    private void add(String id, String pathway, int sequence) {
        abilities.put(id, new Ability(id, pathway, sequence));
    }

    public Ability getById(String id) {
        return abilities.get(id);
    }

    public List<Ability> getByPathwayAndSequence(String pathway, int sequence) {
        List<Ability> found = new ArrayList<>();
        for (Ability ability : abilities.values()) {
            if (ability.getPathway().equals(pathway) && ability.getSequence() >= sequence) found.add(ability);
        }
        return found;
    }
}
