// Stand-in for the iConomy plug-in's balance of one account; each change is saved at once.
package com.iConomy.system;

import com.iConomy.iConomy;

public class Holdings {
    private final iConomy economy;
    private final String name;

    public Holdings(iConomy economy, String name) {
        this.economy = economy;
        this.name = name;
    }

    public void add(double amount) {
        economy.setBalance(name, economy.getBalance(name) + amount);
    }

    public void subtract(double amount) {
        economy.setBalance(name, economy.getBalance(name) - amount);
    }

    public boolean hasEnough(double amount) {
        return economy.getBalance(name) >= amount;
    }

    @Override
    public String toString() {
        return "Balance: " + economy.getBalance(name);
    }
}
