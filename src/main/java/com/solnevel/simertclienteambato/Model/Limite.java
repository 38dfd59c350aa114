package com.solnevel.simertclienteambato.Model;

/**
 * Purchase limits of the balance screen: the minimum and maximum amount and the step incre.
 */
public class Limite {

    private double min;
    private double max;
    private double incre;

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getIncre() {
        return incre;
    }

    @Override
    public String toString() {
        return "Limite{" +
                "min=" + min +
                ", max=" + max +
                ", incre=" + incre +
                '}';
    }
}
