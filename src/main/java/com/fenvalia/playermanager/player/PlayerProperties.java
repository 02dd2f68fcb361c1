/*
 * Holds one player's UUID, name and two flags; each flag has paired getters and setters that read
 * or write the same field in opposite senses.
 */
package com.fenvalia.playermanager.player;

import java.util.UUID;

public class PlayerProperties {

    public boolean frozen;
    /**
     * True means pickup is disabled, so canPickup returns its negation.
     */
    public boolean pickup;

    public UUID uuid;
    public String name;

    public PlayerProperties(UUID uuid, String name, boolean frozen, boolean pickup){
        this.uuid = uuid;
        this.name = name;
        this.frozen = frozen;
        this.pickup = pickup;
    }

    //Get player properties
    public boolean isFrozen(){ return frozen; }
    /**
     * Inverse of frozen, so setCanMove(false) sets frozen to true.
     */
    public boolean canMove(){ return !frozen; }
    public boolean canPickup(){ return !pickup; }
    public boolean isPickupDisabled(){ return pickup; }
    public UUID getUUID(){ return uuid; }
    public String getName(){ return name; }

    //Set player properties
    public void setCanMove(boolean canMove){ frozen = !canMove; }
    public void setFrozen(boolean frozen){ this.frozen = frozen; }
    /**
     * Stores the negation, so setCanPickup(true) leaves pickup false.
     */
    public void setCanPickup(boolean canPickup){ pickup = !canPickup; }
    public void setDisablePickup(boolean disablePickup){ pickup = disablePickup; }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof PlayerProperties)) {
            return false;
        }

        PlayerProperties prop = (PlayerProperties) obj;

        // Instances are equal only when both flags, the name and the UUID all match.
        if (prop.frozen == this.frozen && prop.pickup == this.pickup && prop.getName().equals(this.getName()) && prop.getUUID().equals(this.getUUID())){
            return true;
        }

        return false;
    }


}
