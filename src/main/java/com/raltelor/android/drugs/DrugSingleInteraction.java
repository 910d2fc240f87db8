/*
 * Plain holder for one interaction's id, object id, strength and drug name, ordered alphabetically
 * by drug name with case ignored.
 */
package com.raltelor.android.drugs;

public class DrugSingleInteraction implements Comparable<DrugSingleInteraction>
{

    private Integer interactionID;

    private Integer objectID;

    private Integer strength;

    private String drugName;

    public DrugSingleInteraction()
    {}

    public Integer getInteractionID()
    {
        return interactionID;
    }

    public void setInteractionID(Integer interactionID)
    {
        this.interactionID = interactionID;
    }

    public Integer getObjectID()
    {
        return objectID;
    }

    public void setObjectID(Integer objectID)
    {
        this.objectID = objectID;
    }

    public Integer getStrength()
    {
        return strength;
    }

    public void setStrength(Integer strength)
    {
        this.strength = strength;
    }

    public String getDrugName()
    {
        return drugName;
    }

    public void setDrugName(String drugName)
    {
        this.drugName = drugName;
    }

    @Override
    public int compareTo(DrugSingleInteraction another)
    {
        // Compares names without regard to case, so "aspirin" and "Aspirin" give 0; drugName must
        // be set on both objects, because a null name makes the call throw.
        return this.drugName.compareToIgnoreCase(another.drugName);
    }

}
