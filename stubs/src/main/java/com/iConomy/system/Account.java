// Stand-in for the iConomy plug-in's account of one player.
package com.iConomy.system;

import com.iConomy.iConomy;

public class Account {
    private final iConomy economy;
    private final String name;

    public Account(iConomy economy, String name) {
        this.economy = economy;
        this.name = name;
    }

    public Holdings getHoldings() {
        return new Holdings(economy, name);
    }

    @Override
    public String toString() {
        return "Account: " + name;
    }
}
