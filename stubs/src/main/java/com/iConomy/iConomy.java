// Stand-in for the iConomy economy plug-in: keeps the balances in plugins/iConomy/accounts.txt, one
// name=balance a line, which an owner can fill before starting, and writes every change back.
package com.iConomy;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

import com.iConomy.system.Account;

import org.bukkit.plugin.java.JavaPlugin;

public class iConomy extends JavaPlugin {
    private static final File ACCOUNTS = new File("plugins/iConomy/accounts.txt");
    private final Properties balances = new Properties();

    @Override
    public void onEnable() {
        try (Reader in = new FileReader(ACCOUNTS)) {
            balances.load(in);
        } catch (IOException e) {
            System.out.println("[iConomy] No accounts yet in " + ACCOUNTS);
        }
    }

    public boolean hasAccount(String name) {
        return balances.containsKey(name);
    }

    /** The account of that name, created with balance 0 when missing. */
    public Account getAccount(String name) {
        if (!hasAccount(name)) {
            setBalance(name, 0);
        }
        return new Account(this, name);
    }

    public double getBalance(String name) {
        return Double.parseDouble(balances.getProperty(name).trim());
    }

    public synchronized void setBalance(String name, double balance) {
        balances.setProperty(name, String.valueOf(balance));
        ACCOUNTS.getParentFile().mkdirs();
        try (Writer out = new FileWriter(ACCOUNTS)) {
            balances.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
