/*
 * Drives the lottery plug-in end to end through StandInServer: each test types command lines as
 * named senders, then checks the chat lines the server records, the balances in
 * plugins/iConomy/accounts.txt and the data files under plugins/KestrelwoodsLottery. Every test
 * wipes the plugins folder and seeds two accounts, optionally writes data files, then calls start.
 * Data files are written before start because the plug-in reads them when enabled; later changes
 * need a reload. fastRunner shortens the runner's timing so notices and draws happen within
 * await's polling window. After each test, stop disables the plug-in and waits for its runner
 * thread, so no thread is still writing when the next test deletes the folder.
 */
package me.Obvilix.lottery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** Runs the plug-in on the stand-in server, in target/server (surefire's working directory). */
public class lotteryTest {
    /**
     * Relative to the working directory, like every path here, so the tests read the same folder
     * the plug-in writes.
     */
    private static final File DATA = new File("plugins/KestrelwoodsLottery");
    /**
     * Stays null in tests that never call start, which is why stop checks it.
     */
    private StandInServer server;

    @Before
    public void clear() throws IOException {
        delete(new File("plugins"));
        // Seeds accounts in the name=balance form the iConomy class loads on enable; 100 and 20
        // are the starting balances every money assertion counts from.
        write("plugins/iConomy/accounts.txt", "alice=100\nbob=20\n");
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
            // Waits up to five seconds for the plug-in's runner thread, found by reflection, to
            // end after the disable.
            runner().join(5000);
        }
    }

    @Test
    public void enableCreatesTheDataFilesLoadsTheConfigAndLinksIConomy() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures standard output only while starting, since startup lines are printed there;
        // restoring it in finally keeps later output on the console even if start throws.
        System.setOut(new PrintStream(log, true));
        try {
            start();
        } finally {
            System.setOut(console);
        }
        assertTrue(read("config.txt").contains("localPrice=10"));
        assertEquals("Server.20", read("vendors.txt"));
        assertEquals("Server.20\n", read("vendorsTemp.txt"));
        assertEquals("Console.0.Server", read("localLottery.txt"));
        assertEquals("0", read("localLast.txt"));
        assertTrue(log.toString().contains("The current runner interval is: 300000"));
        assertTrue(log.toString().contains("Successfully linked with iConomy."));
    }

    @Test
    public void lotteryShowsTheHelp() throws Exception {
        start();
        String help = run("alice lottery");
        assertTrue(help.contains("[SLottery]/lottery local buy <vendorname> <amount>  to buy tickets"));
        assertTrue(help.contains("/lottery own to check your tickets."));
        // slottery is an alias that gives identical help.
        assertEquals(help, run("alice slottery"));
    }

    @Test
    public void infoShowsThePriceTheCutAndTheJackpot() throws Exception {
        // Ticket lines are name.count.vendor, and the Console.0.Server line holds no tickets. The
        // jackpot of 27.0 is 3 tickets times the 9 gold left from the price of 10 after the 1 gold
        // vendor cut.
        data("localLottery.txt", "Console.0.Server\nalice.2.Server\nbob.1.bob");
        start();
        String info = run("alice lottery info");
        assertTrue(info.contains("Local ticket price:9.0 gold +1 gold as vendors cut."));
        assertTrue(info.contains("Local current jackpot:27.0 gold"));
    }

    @Test
    public void vendorsListsTicketsLeftOutOfEachTotal() throws Exception {
        data("vendors.txt", "Server.20\nbob.5");
        // vendors.txt holds each vendor's total and vendorsTemp.txt what is left this round, so
        // Server shows 18 of 20.
        data("vendorsTemp.txt", "Server.18\nbob.5\n");
        start();
        String vendors = run("alice lottery vendors");
        assertTrue(vendors.contains("Server: 18 tickets left out of 20"));
        assertTrue(vendors.contains("bob: 5 tickets left out of 5"));
    }

    @Test
    public void ownCountsTheSendersTicketsInAnyCase() throws Exception {
        // alice.2 and Alice.3 count together, 2 + 3 = 5, whatever vendor sold them; bob's ticket
        // does not count.
        data("localLottery.txt", "Console.0.Server\nalice.2.Server\nbob.1.bob\nAlice.3.bob");
        start();
        assertTrue(run("alice lottery own").contains("Local lottery: 5 total tickets."));
    }

    @Test
    public void buyTakesTheMoneyPaysTheVendorsCutAndWritesTheTicket() throws Exception {
        data("vendors.txt", "Server.20\nbob.5");
        // The unparsable carol.five line must survive the rewrite of vendorsTemp.txt unchanged.
        data("vendorsTemp.txt", "Server.20\nbob.5\ncarol.five\n");
        start();
        assertTrue(run("alice lottery local buy bob 2").contains("Succesfully bought 2 tickets from bob for 20.0 gold."));
        // Two tickets at 10 take 20 from 100, leaving 80. The vendor gets 1 gold a ticket, 20 + 2
        // = 22, and its count drops from 5 to 3.
        assertEquals(80, balance("alice"), 0);
        assertEquals(22, balance("bob"), 0);
        assertEquals("Server.20\nbob.3\ncarol.five\n", read("vendorsTemp.txt"));
        assertEquals("Console.0.Server\nalice.2.bob", read("localLottery.txt"));
    }

    @Test
    public void buyRefusalsTakeNoMoney() throws Exception {
        // Server is the only vendor, with 2 tickets left. bob's request for 3 tickets costing 30
        // against a balance of 20 would fail both the money and the stock check, and the money
        // refusal is the one expected.
        data("vendorsTemp.txt", "Server.2\n");
        start();
        assertTrue(run("alice lottery local buy Server 0").contains("How about you buy MORE than zero tickets?"));
        assertTrue(run("bob lottery local buy Server 3").contains("You do not have enought money to buy that."));
        assertTrue(run("alice lottery local buy Server 3").contains("The vendor doesn't have that many tickets left"));
        assertTrue(run("alice lottery local buy carol 1").contains("Cannot find a vendor by that name."));
        assertEquals(100, balance("alice"), 0);
        assertEquals(20, balance("bob"), 0);
        assertEquals("Console.0.Server", read("localLottery.txt"));
        assertEquals("Server.2\n", read("vendorsTemp.txt"));
    }

    @Test
    public void addVendorAddsToBothFiles() throws Exception {
        start();
        assertTrue(run("console alottery addVendor bob 5").contains("Succesfully added a vendor! Rejoice!"));
        // Vendor names keep the case they were typed in, and each new vendor is appended to both
        // files with the same count.
        assertTrue(run("console aslottery addVendor console 2").contains("Succesfully added a vendor! Rejoice!"));
        assertEquals("Server.20\nbob.5\nconsole.2", read("vendors.txt"));
        assertEquals("Server.20\nbob.5\nconsole.2\n", read("vendorsTemp.txt"));
        assertTrue(run("alice lottery vendors").contains("console: 2 tickets left out of 2"));
    }

    @Test
    public void addVendorRefusesAnExistingVendorAndANameWithoutAnAccount() throws Exception {
        start();
        // server matches the existing Server, so the duplicate check ignores case; a non-numeric
        // count writes neither file.
        assertTrue(run("console alottery addVendor server 5").contains("This vendor already exists!"));
        assertTrue(run("console alottery addVendor carol 5").contains("This player does not have an iconomy account"));
        assertTrue(run("console alottery addVendor bob five").contains("Failed to add vendor"));
        assertEquals("Server.20", read("vendors.txt"));
        assertEquals("Server.20\n", read("vendorsTemp.txt"));
    }

    @Test
    public void setIntervalChangesTheRunnersIntervalWithA30SecondFloor() throws Exception {
        start();
        assertTrue(run("console alottery setInterval 60").contains("Interval set to 60 seconds."));
        // interval is static, so it is read with a null owner; 60 seconds becomes 60000 ms.
        assertEquals(60000L, field(runnerClass(), null, "interval"));
        run("console alottery setInterval 5");
        // 5 seconds is raised to the 30 second floor, 30000 ms.
        assertEquals(30000L, field(runnerClass(), null, "interval"));
    }

    @Test
    public void reloadRereadsTheConfigAndCopiesTheVendors() throws Exception {
        start();
        write(DATA + "/config.txt", read("config.txt").replace("localPrice=10", "\nlocalPrice=20"));
        data("vendors.txt", "Server.20\nbob.5");
        // Reload also copies vendors.txt into vendorsTemp.txt with a trailing newline. The new
        // price of 20, less the 1 gold cut, gives 19.0.
        assertTrue(run("console alottery reload").contains("Reload succesfull"));
        assertEquals("Server.20\nbob.5\n", read("vendorsTemp.txt"));
        assertTrue(run("alice lottery info").contains("Local ticket price:19.0 gold"));
    }

    @Test
    public void stopEndsTheRunnerAndStartSetsItGoingAgain() throws Exception {
        // A last draw at the current time leaves the 6 hour round open, so the runner only
        // announces, every 100 ms.
        fastRunner(String.valueOf(System.currentTimeMillis()));
        start();
        await(() -> broadcasts(0).contains("totalling"));
        run("console alottery stop");
        runner().join(5000);
        assertFalse(runner().isAlive());
        // Takes the output size, then gives a stopped runner three of its 100 ms intervals to
        // prove it broadcasts nothing.
        int from = server.out.size();
        Thread.sleep(300);
        assertEquals("", broadcasts(from));
        run("console alottery start");
        // Only broadcasts after the recorded point count, so this proves the restarted runner
        // announces again.
        await(() -> broadcasts(from).contains("totalling"));
    }

    @Test
    public void debugHookShowsTheAccountAndAddsTen() throws Exception {
        start();
        // debugHook prints the account and balance, adds 10, then prints the new balance, which is
        // saved to the accounts file.
        assertEquals("[to alice] Account: alice\n[to alice] Balance: 100.0\n[to alice] Balance: 110.0",
                run("alice alottery debugHook"));
        assertEquals(110, balance("alice"), 0);
    }

    @Test
    public void coloursShowsTheColourLine() throws Exception {
        start();
        server.command("console alottery Colours");
        // Reads the raw last line rather than using run, which would strip every colour code and
        // leave only the @ signs.
        assertEquals("[to console] \u00A72@\u00A7a@\u00A7c@\u00A74@\u00A79@\u00A7b@\u00A73@\u00A7e@\u00A76@",
                server.out.get(server.out.size() - 1));
    }

    @Test
    public void runnerAnnouncesTheCountdownTicketsAndPot() throws Exception {
        fastRunner(String.valueOf(System.currentTimeMillis()));
        // Two tickets at 9 gold each total 18.0; a 6 hour round shows 0 days.
        data("localLottery.txt", "Console.0.Server\nalice.2.Server");
        start();
        await(() -> broadcasts(0).contains("totalling"));
        String notice = broadcasts(0);
        assertTrue(notice.contains("[broadcast] [SLottery] Draw in 0 days, "));
        assertTrue(notice.contains("There is currently 2 tickets in lottery,"));
        assertTrue(notice.contains("totalling 18.0 gold."));
    }

    @Test
    public void drawPaysTheWinnerByTicketPositionAndStartsANewRound() throws Exception {
        // A last draw at 0 makes the round overdue, so the runner draws on its first wake.
        fastRunner("0");
        // alice holds 0 tickets, so bob's 2 tickets must win.
        data("localLottery.txt", "Console.0.Server\nalice.0.Server\nbob.2.bob");
        data("nationalLottery.txt", "Console.0.Server\ncarol.1.bob");
        data("vendors.txt", "Server.20\nbob.5");
        data("vendorsTemp.txt", "Server.20\nbob.3\n");
        long before = System.currentTimeMillis();
        start();
        // The draw is seen when localLast.txt grows past the single character 0 as the draw time
        // is written.
        await(() -> read("localLast.txt").length() > 1);
        assertTrue(broadcasts(0).contains("bob wins 18.0 gold!"));
        // The pot, 2 tickets at 9 gold, takes bob from 20 to 38. The lottery file then resets to
        // its Console line, and bob's count in vendorsTemp.txt goes from 3 to 4.
        assertEquals(38, balance("bob"), 0);
        assertEquals(100, balance("alice"), 0);
        assertEquals("Console.0.Server", read("localLottery.txt"));
        assertEquals("Server.20\nbob.4\n", read("vendorsTemp.txt"));
        assertTrue(Long.parseLong(read("localLast.txt")) >= before);
    }

    @Test
    public void drawDoesNotPayAServerWinner() throws Exception {
        fastRunner("0");
        // 3 tickets give 27.0, which is announced, yet no account named server is created.
        data("localLottery.txt", "Console.0.Server\nserver.3.Server");
        start();
        await(() -> read("localLast.txt").length() > 1);
        assertTrue(broadcasts(0).contains("server wins 27.0 gold!"));
        assertFalse(accounts().containsKey("server"));
    }

    @Test
    public void timeLeftSplitsTheMinutesIntoDaysHoursAndMinutes() throws Exception {
        write(DATA + "/config.txt", "localHours=30\nnotifierMilliSeconds=300000\n");
        // With no server, loadConfig is called directly; a 30 hour round is 1800 minutes.
        lotteryRunner.loadConfig();
        // The result is a due flag, then days, hours and minutes. 60 minutes left gives one hour,
        // 1440 gives one day, and 1501 gives 1, 1, 1. None left sets the flag.
        assertArrayEquals(new int[] {0, 0, 1, 0}, timeLeft(1800 - 60));
        assertArrayEquals(new int[] {0, 1, 0, 0}, timeLeft(1800 - 1440));
        assertArrayEquals(new int[] {0, 1, 1, 1}, timeLeft(1800 - 1501));
        assertArrayEquals(new int[] {1, 0, 0, 0}, timeLeft(1800));
    }

    @Test
    public void disableEndsTheRunner() throws Exception {
        start();
        assertTrue(runner().isAlive());
        server.stop();
        runner().join(5000);
        assertFalse(runner().isAlive());
    }

    private void start() throws Exception {
        // Loads the compiled classes and plugin.yml from ../classes, beside target/server, and
        // enables the plug-in before returning.
        server = new StandInServer(new File("../classes"));
    }

    /** The plain text of what was sent for the typed line. */
    private String run(String line) {
        int from = server.out.size();
        server.command(line);
        // An empty prefix keeps every line sent since the size taken before the command.
        return text(from, "");
    }

    private String broadcasts(int from) {
        return text(from, "[broadcast]");
    }

    private String text(int from, String prefix) {
        List<String> lines = new ArrayList<>();
        // Iterating the synchronized list needs its lock held by hand, since the runner thread may
        // be adding broadcasts meanwhile.
        synchronized (server.out) {
            for (String line : server.out.subList(from, server.out.size())) {
                if (line.startsWith(prefix)) {
                    // Removes each section sign and the character after it, which is how ChatColor
                    // prints colours.
                    lines.add(line.replaceAll("\u00A7.", ""));
                }
            }
        }
        return String.join("\n", lines);
    }

    /** A runner that wakes every 100 ms, with the last draw at the given time. */
    private static void fastRunner(String lastDraw) throws IOException {
        // Price 10 with a 1 gold vendor cut, a 6 hour round, and a notifier every 100 ms.
        write(DATA + "/config.txt", "localPrice=10\nvendorLocalProfit=1\nlocalHours=6\nnotifierMilliSeconds=100\n");
        data("localLast.txt", lastDraw);
    }

    private static int[] timeLeft(long minutesAgo) throws IOException {
        // Rounds the current time down to a whole minute before stepping back, so the seconds
        // already past do not shift the expected split.
        data("localLast.txt", String.valueOf((System.currentTimeMillis() / 60000 - minutesAgo) * 60000));
        return lotteryRunner.timeLeft("localLast");
    }

    private Thread runner() throws Exception {
        Object plugin = server.getPluginManager().getPlugin("KestrelwoodsLottery");
        return (Thread) field(plugin.getClass(), plugin, "runner");
    }

    private Class<?> runnerClass() throws Exception {
        // The class comes from the live thread, not lotteryRunner.class, because the server loads
        // the plug-in's classes in its own loader and their static fields are separate.
        return runner().getClass();
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Properties accounts() throws IOException {
        Properties accounts = new Properties();
        try (Reader in = new FileReader("plugins/iConomy/accounts.txt")) {
            accounts.load(in);
        }
        return accounts;
    }

    private static double balance(String name) throws IOException {
        // Rereads the file on each call, so every saved change shows. A missing name makes
        // parseDouble throw NullPointerException.
        return Double.parseDouble(accounts().getProperty(name));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms for about five seconds at most, then asserts once more, so a timeout
        // fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String read(String name) {
        try {
            return Files.readString(new File(DATA, name).toPath());
        } catch (IOException e) {
            // A missing file reads as empty, so await can poll before the file exists.
            return "";
        }
    }

    private static void data(String name, String text) throws IOException {
        write(DATA + "/" + name, text);
    }

    private static void write(String path, String text) throws IOException {
        File file = new File(path);
        // Parent folders are recreated, since clear deletes the whole plugins tree.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static void delete(File file) {
        // Children go first because a folder must be empty to be deleted; listFiles returns null
        // for plain files and missing paths, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
