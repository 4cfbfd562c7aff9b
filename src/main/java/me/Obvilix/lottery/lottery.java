/*
 * Runs a server lottery plugin. On enable it seeds a data folder of plain text files, loads
 * settings through lotteryRunner and starts a lotteryRunner; on disable it hands that runner to
 * lotteryRunner.interrup. Commands under alottery/aslottery manage vendors and the runner, and
 * commands under lottery/slottery let players buy local tickets from vendors, list vendors and see
 * their own tickets, prices and jackpot. Ticket stock lives in two files that are read side by
 * side by position: vendors.txt holds each vendor's starting stock and vendorsTemp.txt the stock
 * left, both as dot-separated "name.count" lines. Money moves through the static iConomy handle,
 * which must be set through setiConomy before any buy or account check runs.
 */
package me.Obvilix.lottery;

import com.iConomy.iConomy;
import com.iConomy.system.Account;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class lottery extends JavaPlugin 
{
	
	/**
	 * Static handles shared with the static helpers below. They are filled in onEnable, except
	 * iConomy, which stays null until setiConomy is called.
	 */
	private static PluginListener PluginListener = null;
    private static iConomy iConomy = null;
    private static Server Server = null;
    /**
     * Chat colour shortcuts used to build every message. The "Colours" admin command prints one
     * marker in each of them.
     */
    ChatColor RED = ChatColor.RED;
    ChatColor DRED = ChatColor.DARK_RED;
    ChatColor WHITE = ChatColor.WHITE;
    ChatColor GREEN = ChatColor.GREEN;
    ChatColor DGREEN = ChatColor.DARK_GREEN;
    ChatColor BLUE = ChatColor.BLUE;
    ChatColor CBLUE = ChatColor.AQUA;
    ChatColor DCBLUE = ChatColor.DARK_AQUA;
    ChatColor YELLOW = ChatColor.YELLOW;
    ChatColor GOLD = ChatColor.GOLD;
    /**
     * Relative data folder that every file path in this class starts from. check() creates the
     * folder and its default files.
     */
    private String rootD = "plugins/KestrelwoodsLottery";
    /**
     * Current runner. It is replaced by startLottery() and handed to lotteryRunner.interrup on
     * disable.
     */
    private lotteryRunner runner = null;
    public final Logger logger = Logger.getLogger("minecraft");
	/**
	 * Passes the running runner to lotteryRunner.interrup before logging, so the background work
	 * is handed off while the plugin shuts down.
	 */
	public void onDisable() 
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		lotteryRunner.interrup(runner);
		logger.info("[!] " + pdfFile.getName() + " is now disabled.");
	}

	/**
	 * The order matters here. check() must create config.txt before lotteryRunner.loadConfig()
	 * reads it, and the config must be loaded before the runner starts. The listener is registered
	 * at Monitor priority for plugin-enable events.
	 */
	public void onEnable() 
	{
		Server = this.getServer();
		PluginListener = new PluginListener();
		getServer().getPluginManager().registerEvent(Event.Type.PLUGIN_ENABLE, PluginListener, Event.Priority.Monitor, this);
		
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info("[!] " + pdfFile.getName() + " version " + pdfFile.getVersion() + "is enabled");
		check();
		lotteryRunner.loadConfig();
		startLottery();
	}
	/**
	 * Routes on the command name first, then on args[0], matched without regard to case. Each
	 * handled subcommand returns true, and false goes back to Bukkit for an unknown admin or
	 * player subcommand.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		if ((cmd.getName().equalsIgnoreCase("alottery") || cmd.getName().equalsIgnoreCase("aslottery")) && args.length > 0)
		{
			if(args[0].equalsIgnoreCase("start"))
			{
				// Calls the static lotteryRunner.startLottery() every time. A new runner is only
				// built when the current one is no longer alive, so repeating "start" does not run
				// two runners at once.
				lotteryRunner.startLottery();
				if(!runner.isAlive())
					startLottery();
				return true;
			}
			// Needs exactly "addVendor <name> <tickets>". First it scans vendors.txt for a line
			// whose part before the first dot matches the name without regard to case.
			if(args[0].equalsIgnoreCase("addVendor") && args.length == 3)
			{
				boolean firstOk = true;
				try
				{
					String s = null;
					// If reading vendors.txt fails, the error is printed and firstOk stays true,
					// so the add goes ahead without the duplicate check.
					BufferedReader bR = new BufferedReader(new FileReader(rootD+"/vendors.txt"));
					while((s = bR.readLine()) != null)
					{
						String[] parts = s.split("\\.");
						if(parts[0].equalsIgnoreCase(args[1]))
						{
							firstOk = false;
							sender.sendMessage(DGREEN + "[SLottery]" + GREEN + " This vendor already exists! Can't add it a second time =/");
						}
					}
					bR.close();
				}
				catch (Exception e)
				{
					System.out.println("[!] SLottery failed to read vendors.txt");
					e.printStackTrace();
				}
				if(firstOk)
				{
					boolean itsOk = false;
					itsOk = iConomy.hasAccount(args[1]);
					// Server and console have no player account, so they pass the account check by
					// name alone.
					if(args[1].equalsIgnoreCase("console") || args[1].equalsIgnoreCase("server"))
						itsOk = true;
					if(itsOk)
					{
						try
						{
							// Parses the ticket count before anything is written. A non-number
							// throws into the catch below, which reports failure and leaves both
							// files untouched.
							Integer.parseInt(args[2]);
							BufferedWriter bW2 = null;
							// Writes the newline before the entry because the seeded vendors.txt
							// ("Server.20") has no trailing newline. For example, "addVendor Bob
							// 15" makes the file "Server.20" then "Bob.15".
							bW2 =  new BufferedWriter(new FileWriter(this.rootD+"/vendors.txt", true));
							bW2.newLine();
							bW2.write(args[1]+"."+args[2]);
							bW2.close();
							// Also adds the vendor to the live stock file with full stock, newline
							// after. This keeps the two files aligned by line for the vendors
							// listing.
							bW2 =  new BufferedWriter(new FileWriter(this.rootD+"/vendorsTemp.txt", true));
							bW2.write(args[1]+"."+args[2]);
							bW2.newLine();
							bW2.close();
							sender.sendMessage(DGREEN + "[SLottery]" + GREEN + " Succesfully added a vendor! Rejoice!");
						}
						catch (Exception e)
						{
							sender.sendMessage(DGREEN + "[SLottery]" + GREEN + " Failed to add vendor, check name and maybe settings too...");
						}
					}
					else
						sender.sendMessage(DGREEN + "[SLottery]" + GREEN + " This player does not have an iconomy account or is not server/console. Check the name again.");
				}
				return true;
			}
			if(args[0].equalsIgnoreCase("stop"))
			{
				lotteryRunner.stopLottery();
				sender.sendMessage(DGREEN + "[SLottery]" + GREEN + " Lottery stopped. Why'd ya do that? ;_;");
				return true;
			}
			// Passes the interval through to lotteryRunner.lotteryInterval. The reply tells the
			// sender the value is in seconds.
			if(args[0].equalsIgnoreCase("setInterval") && args.length == 2)
			{
				int inter = Integer.parseInt(args[1]);
				lotteryRunner.lotteryInterval(inter);
				sender.sendMessage(DGREEN + "[SLottery]" + GREEN + " Interval set to " + CBLUE + args[1] + " seconds.");
				return true;
			}
			// Reloads config, then overwrites vendorsTemp.txt with a full copy of vendors.txt.
			// Every vendor's remaining stock is reset to its starting stock.
			if(args[0].equalsIgnoreCase("reload"))
			{
				lotteryRunner.loadConfig();
				try
				{
					String s = null;
					BufferedReader bR = new BufferedReader(new FileReader(this.rootD+"/vendors.txt"));
					BufferedWriter bW =  new BufferedWriter(new FileWriter(this.rootD+"/vendorsTemp.txt"));
					while((s = bR.readLine()) != null)
					{
						bW.write(s);
						bW.newLine();
					}
					bW.close();
					bR.close();
					sender.sendMessage(DGREEN + "[SLottery]" + GREEN + " Reload succesfull");
					return true;
				}
				catch (Exception e)
				{
					System.out.println("[!] SLottery failed at reloading (Vendor copy)");
				}
				return true;
			}
			// Prints the sender's account and holdings, adds 10 to them, and prints the holdings
			// again.
			if(args[0].equalsIgnoreCase("debugHook"))
			{
				String name = sender.getName();
				Account acc = iConomy.getAccount(name);
				sender.sendMessage(DGREEN+ "" + iConomy.getAccount(sender.getName()));
				sender.sendMessage(DGREEN+ "" + acc.getHoldings());
				acc.getHoldings().add(10);
				sender.sendMessage(GREEN+ "" + acc.getHoldings());
				return true;
			}
			if(args[0].equalsIgnoreCase("Colours"))
			{
				sender.sendMessage(DGREEN + "@" + GREEN + "@" + RED + "@" + DRED + "@" + BLUE + "@" + CBLUE + "@" +  DCBLUE + "@" + YELLOW + "@" + GOLD +"@");
				return true;
			}
			return false;
		}
		// Player commands. The "local buy" branch needs exactly four arguments: local, buy, vendor
		// name and amount.
		if ((cmd.getName().equalsIgnoreCase("lottery") || cmd.getName().equalsIgnoreCase("slottery")) && args.length > 0)
		{
			if(args[0].equalsIgnoreCase("local") && args.length == 4)
			{
				if(args[1].equalsIgnoreCase("buy"))
				{
					// Counts of zero or less are refused. A non-numeric amount throws here, before
					// any file or account is touched.
					if(Integer.parseInt(args[3]) > 0)
					{
						int amount = Integer.parseInt(args[3]);
						String name = sender.getName();
						Account acc = iConomy.getAccount(name);
						// The full price is localPrice times amount. With the default
						// localPrice=10, buying 3 tickets costs 30.
						double price = Integer.parseInt(lotteryRunner.conf.get("localPrice")) * amount;
						if(acc.getHoldings().hasEnough(price))
						{
							try
							{
								BufferedReader bRSP = null;
								// Rewrites the stock by streaming vendorsTemp.txt into
								// vendorsTemp2.txt, changing only the matching vendor's line. The
								// result is then copied back over vendorsTemp.txt.
								bRSP = new BufferedReader(new FileReader(this.rootD+"/vendorsTemp.txt"));
								BufferedWriter bW =  new BufferedWriter(new FileWriter(this.rootD+"/vendorsTemp2.txt"));
								String s = null;
								boolean foundhim = false;
								while((s = bRSP.readLine()) != null)
								{
									// each vendor line is "name.ticketsLeft"
									String[] parts = s.split("\\.");
									// Lines without a dot, such as blank ones, skip the match but
									// are still copied through unchanged below.
									if(parts.length >= 2)
									{
										System.out.println(parts[0] + "+" + args[2]);
										if(parts[0].equalsIgnoreCase(args[2]))
										{
											// The count after the dot is the vendor's remaining
											// stock. With 20 left and 3 bought, the line becomes
											// "name.17".
											int ticketsLeft = Integer.parseInt(parts[1]);
											if(ticketsLeft >= amount)
											{
												int result = ticketsLeft - amount;
												s = args[2]+"."+result;
												acc.getHoldings().subtract(price);
												// Server and console vendors get no cut. Any other
												// vendor is credited vendorLocalProfit times amount,
												// which is 3 for 3 tickets at the default of 1.
												if(!(args[2].equalsIgnoreCase("server") || args[2].equalsIgnoreCase("console")))
												{
													try
													{
														// Bukkit.getPlayer returns null for a player who is
														// not online, so getName() throws. The catch then
														// looks the name up among offline players to get the
														// stored name.
														name = Bukkit.getPlayer(args[2]).getName();
													}
													catch (Exception e)
													{
														name = Bukkit.getOfflinePlayer(args[2]).getName();
													}
													Account acc2 = iConomy.getAccount(name);
													double price2 = Integer.parseInt(lotteryRunner.conf.get("vendorLocalProfit")) * amount;
													acc2.getHoldings().add(price2);
												}
												// Records the purchase as "buyer.amount.vendor" on a
												// new line of localLottery.txt. This is the file
												// that the own-ticket and jackpot counts read.
												BufferedWriter bWb = new BufferedWriter(new FileWriter(this.rootD+"/localLottery.txt", true));
												bWb.newLine();
												bWb.append(sender.getName()+"."+args[3]+"."+args[2]);
												bWb.close();
												if(Integer.parseInt(args[3]) == 1)
													sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" Succesfully bought " + YELLOW + args[3] + GREEN + " ticket from " + CBLUE+ args[2] + GREEN + " for " + GOLD+ price+ GREEN +" gold.");
												else
													sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" Succesfully bought " + YELLOW + args[3] + GREEN + " tickets from " + CBLUE+ args[2] + GREEN + " for " + GOLD+ price+ GREEN +" gold.");
											}
											else
											{
												sender.sendMessage(DGREEN + "[SLottery]"+GREEN+ " The vendor doesn't have that many tickets left");
											}
											foundhim = true;
										}
									}
									// Each line goes to vendorsTemp2.txt, whether or not it was
									// updated, so no vendor is dropped from the stock file.
									bW.append(s);
									bW.newLine();
								}
								if(foundhim == false)
								{
									sender.sendMessage(DGREEN+"[SLottery]"+GREEN + " Cannot find a vendor by that name.");
								}
								bW.close();
								bRSP.close();
								// Copies the rewritten stock back into vendorsTemp.txt, because
								// later reads and buys use that file.
								String s2 = null;
								BufferedReader bR2 = null;
								bR2 = new BufferedReader(new FileReader(this.rootD+"/vendorsTemp2.txt"));
								BufferedWriter bW2 = null;
								bW2 =  new BufferedWriter(new FileWriter(this.rootD+"/vendorsTemp.txt"));
								while((s2 = bR2.readLine()) != null)
								{
									bW2.write(s2);
									bW2.newLine();
								}
								bW2.close();
								bR2.close();
								// Empties vendorsTemp2.txt down to one blank line once its
								// contents have been copied back.
								BufferedWriter bW3 =  new BufferedWriter(new FileWriter(this.rootD+"/vendorsTemp2.txt"));
								bW3.newLine();
								bW3.close();
								return true;
							}
							catch (Exception e)
							{
								System.out.println("[!] SLottery failed at Vendor sell");
								sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" Something went wrong with the ticket buying process. Please try again.");
							}
						}
						else
						{
							sender.sendMessage(DGREEN + "[SLottery]"+GREEN+ " You do not have enought money to buy that.");
						}
					}
					else
					{
						sender.sendMessage(DGREEN + "[SLottery]"+GREEN+ " How about you buy MORE than zero tickets?");
					}
					return true;
				}
				return true;
			}
			// Walks vendors.txt and vendorsTemp.txt in step, pairing the lines by position. It
			// prints each vendor's remaining and starting stock.
			if((cmd.getName().equalsIgnoreCase("lottery") || cmd.getName().equalsIgnoreCase("slottery")) && args[0].equalsIgnoreCase("vendors"))
			{
				try
				{
					String s = null;
					String s2 = null;
					BufferedReader bR = new BufferedReader(new FileReader(this.rootD+"/vendors.txt"));
					BufferedReader bR2 = new BufferedReader(new FileReader(this.rootD+"/vendorsTemp.txt"));
					sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" by the almighty"+ GOLD+" -Kestrelwood-");
					sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" Vendors:");
					while((s = bR.readLine()) != null)
					{
						String[] parts = s.split("\\.");
						// Defaults the remaining count to "NULL" for when vendorsTemp.txt has
						// fewer lines than vendors.txt.
						String parts2[] = {"",""}; 
						parts2[1]="NULL";
						if((s2 = bR2.readLine()) != null)
							parts2 = s2.split("\\.");
						sender.sendMessage(DGREEN+"[SLottery] " + GREEN + parts[0] + ": " + CBLUE + parts2[1] + GREEN +" tickets left out of "  + CBLUE + parts[1]);
					}
					bR.close();
					bR2.close();
					return true;
				}
				catch (Exception e)
				{
					System.out.println("[!] SLottery failed to read vendors.");
				}
				return true;
			}
			// Shows how many local tickets the sender holds, as counted by
			// lotteryRunner.ownTicketsCount over localLottery.txt.
			if((cmd.getName().equalsIgnoreCase("lottery") || cmd.getName().equalsIgnoreCase("slottery")) && args[0].equalsIgnoreCase("own"))
			{
				sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" by the almighty"+ GOLD+" -Kestrelwood-");
				sender.sendMessage(DGREEN+"[SLottery]"+GREEN + " Own tickets: ");
				sender.sendMessage(DGREEN+"[SLottery]"+GREEN+" Local lottery: "+CBLUE+lotteryRunner.ownTicketsCount("localLottery",  sender.getName())+GREEN+" total tickets.");
				sender.sendMessage(DGREEN+"[SLottery]"+GREEN+" National lottery: Not implemented yet.");
				return true;
			}
			if((cmd.getName().equalsIgnoreCase("lottery") || cmd.getName().equalsIgnoreCase("slottery")) && args[0].equalsIgnoreCase("info"))
			{
				sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" by the almighty"+ GOLD+" -Kestrelwood-");
				sender.sendMessage(DGREEN + "[SLottery]"+GREEN+" Prices:");
				// The base ticket price is the price less the vendor's cut. With the defaults this
				// is 10 − 1 = 9.
				double ticketPrice = (Integer.parseInt(lotteryRunner.conf.get("localPrice")) - Integer.parseInt(lotteryRunner.conf.get("vendorLocalProfit")));
				sender.sendMessage(DGREEN+"[SLottery]"+GREEN+" Local ticket price:" + GOLD + ticketPrice + GREEN  +" gold +" + GOLD + lotteryRunner.conf.get("vendorLocalProfit") + GREEN + " gold as vendors cut.");
				// The jackpot is the local ticket count times that base price. For example, 5
				// tickets give 5 × 9 = 45.
				double jackpot = (lotteryRunner.ticketsCount("localLottery")*(Integer.parseInt(lotteryRunner.conf.get("localPrice")) - Integer.parseInt(lotteryRunner.conf.get("vendorLocalProfit"))));
				sender.sendMessage(DGREEN+"[SLottery]"+GREEN+" Local current jackpot:"+ GOLD + jackpot + GREEN + " gold");
				sender.sendMessage(DGREEN+"[SLottery]"+GREEN+" National lottery: Not implemented yet.");
				return true;
			}
			return false;
		}
		// A bare /lottery or /slottery prints the help text.
		if((cmd.getName().equalsIgnoreCase("lottery") || cmd.getName().equalsIgnoreCase("slottery")) && args.length == 0)
		{
			sender.sendMessage(DGREEN + "[SLottery]"+GREEN+"by the almighty"+ GOLD+" -Kestrelwood-");
			sender.sendMessage(DGREEN + "[SLottery]"+GREEN+"This plugin is on early beta EXCLUSIVELY at MapleHollow.");
			sender.sendMessage(DGREEN + "[SLottery]"+GREEN+"The commands that are and will be:");
			sender.sendMessage(DGREEN + "[SLottery]"+CBLUE+"/lottery local buy "+DCBLUE+"<vendorname> "+YELLOW+"<amount> "+GREEN+" to buy tickets");
			sender.sendMessage(DGREEN + "[SLottery]"+CBLUE+"/lottery "+GREEN+" to show this help");
			sender.sendMessage(DGREEN + "[SLottery]"+CBLUE+"/lottery vendors"+GREEN+" to show who is vending and howmuch he has tickets left.");
			sender.sendMessage(DGREEN + "[SLottery]"+CBLUE+"/lottery info"+GREEN+" to learn the prices and current jackpots.");
			sender.sendMessage(DGREEN + "[SLottery]"+CBLUE+"/lottery own"+GREEN+" to check your tickets.");
			return true;
		}
		return false;
	}
	/**
	 * Returns the server stored in onEnable. It is null before the plugin has been enabled.
	 */
	public static Server getBukkitServer() 
	{
        return Server;
    }
    public static iConomy getiConomy() 
    {
        return iConomy;
    }

    /**
     * Sets the shared economy handle only once. Later calls leave the first handle in place and
     * return false.
     */
    public static boolean setiConomy(iConomy plugin) 
    {
        if (iConomy == null) 
        {
            iConomy = plugin;
            return true;
        }
        return false;
    }
    /**
     * Credits the named account by price through the shared iConomy handle, so setiConomy must
     * have run first.
     */
    public static void pay(String name, double price)
    {
    	Account acc = iConomy.getAccount(name);
    	acc.getHoldings().add(price);
    }
    /**
     * Builds a new runner bound to this plugin and starts it. Because seconds is fixed at 30, the
     * check passes and runner.start() is called.
     */
    private void startLottery()
    {
    	runner = new lotteryRunner(this);
    	Integer seconds = 30;
        if (seconds > 0) 
        {
            runner.start();
        } 
        else 
        {
            logger.info("[!] SLottery is not running.");
        }
    }
	/**
	 * Creates the data folder and each default file only when it is missing, so edited files
	 * survive restarts.
	 */
	private void check() 
	{
		String fname = "";
		File f;
		fname = this.rootD;
		f = new File(fname);
		if (!f.exists()) 
		{
			if (f.mkdir()) 
			{
				logger.info("[!] SLottery created a directory '" + fname + "'");
			}
		}
		// Writes the default settings as key=value lines. lotteryRunner.loadConfig reads them, and
		// localPrice and vendorLocalProfit feed the buy, info and jackpot math above.
		fname = this.rootD+"/config.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("local=enabled"); bW.newLine();
				bW.write("national=enabled"); bW.newLine();
				bW.write("vendors=enabled"); bW.newLine();
				bW.write("autobuy=enabled"); bW.newLine();
				bW.write("localPrice=10"); bW.newLine();
				bW.write("vendorLocalProfit=1"); bW.newLine();
				bW.write("nationalPrice=10"); bW.newLine();
				bW.write("vendorNationalProfit=1"); bW.newLine();
				bW.write("localHours=6"); bW.newLine();
				bW.write("nationalDays=7"); bW.newLine();
				bW.write("notifierMilliSeconds=300000"); bW.newLine();
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start");
			}
		}
		fname = this.rootD+"/readme.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("Welcome to use Kestrelwoods lottery!"); bW.newLine();
				bW.write("One thing you should know about the config file"); bW.newLine();
				bW.write("Use 'enabled' or 'disabled' for turning on/off for boolean variables"); bW.newLine();
				bW.write("Every line MUST have the '=' in between the variable and argument, no spaces."); bW.newLine();
				bW.write("Don't delete variables."); bW.newLine();
				bW.write("Preferrably config the plugin in game."); bW.newLine();
				bW.write("Also, NotifierMilliSeconds determines when the plugin activates itself for various checks"); bW.newLine();
				bW.write("And announcements. It should be something that you can divide an hour with. In milliseconds."); bW.newLine();
				bW.write("If you set it to run once a day, and want local lottery to run every 3 hours... Thats not gonna happen."); bW.newLine();
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start (Writing default config)");
			}
		}
		// Seeds one vendor, Server, with a starting stock of 20 tickets. No newline follows it,
		// which is why addVendor writes the newline first.
		fname = this.rootD+"/vendors.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("Server.20"); 
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start (Writing default vendors)");
			}
		}
		// This step runs after vendors.txt has been written, because it copies that file to make
		// the initial remaining stock.
		fname = this.rootD+"/vendorsTemp.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				String s = null;
				BufferedReader bR = new BufferedReader(new FileReader(this.rootD+"/vendors.txt"));
				BufferedWriter bW =  new BufferedWriter(new FileWriter(fname));
				while((s = bR.readLine()) != null)
				{
					bW.write(s);
					bW.newLine();
				}
				bW.close();
				bR.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start (Vendor copy)");
			}
		}
		// Seeds the local ticket list with one zero-ticket line in the same "buyer.amount.vendor"
		// form that purchases append.
		fname = this.rootD+"/localLottery.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("Console.0.Server"); 
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start");
			}
		}
		// The two "Last" files start at "0", and the national list is seeded like the local one.
		fname = this.rootD+"/localLast.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("0"); 
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start");
			}
		}
		fname = this.rootD+"/nationalLottery.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("Console.0.Server"); 
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start");
			}
		}
		fname = this.rootD+"/nationalLast.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("0"); 
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start");
			}
		}
		// The autobuy file starts with one "Nobody.0.0" line.
		fname = this.rootD+"/autobuy.txt";
		f = new File(fname);
		if (!f.exists()) 
		{
			try 
			{
				BufferedWriter bW =  null;
				bW =  new BufferedWriter(new FileWriter(fname));
				bW.write("Nobody.0.0"); bW.newLine();
				bW.close();
				logger.info("[!] SLottery created a file '" + fname + "'");
			}
			catch (Exception e)
			{
				System.out.println("[!] SLottery failed at start");
			}
		}
	}
	
}
