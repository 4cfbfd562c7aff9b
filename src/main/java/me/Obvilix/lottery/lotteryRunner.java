/*
 * Runs a background thread that wakes every interval milliseconds and either holds the local
 * lottery draw, once the configured hours have passed since the last recorded draw, or broadcasts
 * the time left, the ticket count and the pot. All data lives in text files under rootD. The
 * static fields stop, interval, price and conf are shared by the thread loop and the static
 * helpers. loadConfig must fill conf before the loop first runs, because ticketsCount and timeLeft
 * parse numbers from it. A draw picks a random ticket, pays its owner, resets the ticket file,
 * rebuilds the vendor counts and writes the draw time.
 */
package me.Obvilix.lottery;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class lotteryRunner extends Thread {

    /**
     * The loop checks this once per pass, so setting it true ends run only after the current sleep
     * and pass finish.
     */
    private static Boolean stop = false;
    /**
     * The default is 5 minutes (300000 ms), replaced by notifierMilliSeconds from the config or by
     * lotteryInterval.
     */
    private static Long interval = (long) 5 * 60 * 1000;
    private static String rootD = "plugins/KestrelwoodsLottery";
    /**
     * This is fetched once when the class is initialized, and every later broadcast uses that
     * reference.
     */
    private static Server Server = lottery.getBukkitServer();
    /**
     * This is the pot in gold. ticketsCount rewrites it only when the ticket file has at least one
     * line; otherwise it keeps its old value.
     */
    static double price = 0;
    ChatColor GREEN=ChatColor.GREEN;
    ChatColor DGREEN=ChatColor.DARK_GREEN;
    ChatColor YELLOW=ChatColor.YELLOW;
    ChatColor GOLD=ChatColor.GOLD;
    ChatColor CBLUE=ChatColor.AQUA;

    static HashMap<String,String> conf = new HashMap<String, String>();

    static void loadConfig(){
    	 String s = null;
    	 try {BufferedReader bR = new BufferedReader(new FileReader(rootD+"/config.txt"));
         while((s=bR.readLine())!=null){
        	 // Config lines are key=value; a line without a value is skipped. Any text after a
        	 // second '=' is dropped.
        	 String [] parts = s.split("=");
        	 if(parts.length>=2){
        	 conf.put(parts[0], parts[1]);
        	 System.out.println("[!] SLottery Added to conf-map: "+parts[0]+", "+parts[1]);
        	 }}bR.close();
        	 // A missing or non-numeric notifierMilliSeconds throws here and is caught below,
        	 // leaving interval unchanged. No 30000 ms floor applies on this path.
        	 s=conf.get("notifierMilliSeconds");interval=Long.parseLong(s);
        	 System.out.println("The current runner interval is: "+interval);
         }catch (Exception e) { e.printStackTrace();}        
    }//END LOAD CONFIG
    
    
    
    /**
     * The argument is ignored, because all state is static.
     */
    public lotteryRunner(lottery lottery) {}

    public void run() {
        while (!stop) {
            // The loop sleeps before its first check, so the first broadcast or draw comes one
            // full interval after start. An interrupt skips to the stop check.
            try {  sleep(interval); } catch (Exception e) { System.out.println("[!] SLottery sleep interrupted"); continue; }
            int localtotal = ticketsCount("localLottery");
            int[] timeleft = timeLeft("localLast");
            // The draw is due, so it runs instead of the broadcasts. With zero tickets arvonta
            // does nothing, so the draw stays due and no broadcasts are sent until a ticket
            // exists.
            if(timeleft[0]==1){
            	// price was refreshed by ticketsCount just above, so the draw pays the
            	// current pot.
            	arvonta("localLottery",localtotal, price);
            }else{
            Server.broadcastMessage(DGREEN+"[SLottery]"+GREEN+" Draw in "+CBLUE+timeleft[1]+GREEN+" days, "+CBLUE+timeleft[2]+GREEN+" hours, "+CBLUE+timeleft[3]+GREEN+" minutes.");
            Server.broadcastMessage(DGREEN+"[SLottery]"+GREEN+" There is currently "+YELLOW+localtotal+GREEN+" tickets in lottery,");
            Server.broadcastMessage(DGREEN+"[SLottery]"+GREEN+" totalling "+GOLD+price+GREEN+" gold.");
            }localtotal = 0;
        }
    }//END RUN

    // Ticket lines have the form name.count.vendor; also updates the pot in price
    public static int ticketsCount(String fileName){  int total = 0;
        try {
            String s = null;
            Boolean isOk = false;
            int tickCount=0;
            BufferedReader bR = new BufferedReader(new FileReader(rootD+"/"+fileName+".txt"));
            while((s=bR.readLine())!=null){
                String [] parts = s.split("\\.");
                // Here parts[1] is the ticket count, and "p.3.v" plus "q.2.v" give 5. A line
                // without a dot or number throws, which returns 0 and leaves price as it was.
                tickCount+=Integer.parseInt(parts[1]);
                isOk=true;
            }bR.close();

            if(isOk){
                // For example, with localPrice 10 and vendorLocalProfit 2, 5 tickets give a pot of
                // 5*(10-2)=40. After a draw the file holds only Console.0.Server, so the pot
                // becomes 0.
                double pot = tickCount*(Integer.parseInt(conf.get("localPrice")) - Integer.parseInt(conf.get("vendorLocalProfit")));
                 price = pot;
            }isOk=false;total=tickCount;
        } catch (Exception e) {System.out.println("[!] SLottery failed to read "+fileName+".txt");e.printStackTrace();}return total;
    }//END TICKET COUNT

    /**
     * This sums the counts on lines whose first field matches name, ignoring case. On a read or
     * parse failure it returns whatever was summed up to that point.
     */
    public static int ownTicketsCount(String fileName, String name){ int tickCount=0;
        try { String s= null;
            BufferedReader bR = new BufferedReader(new FileReader(rootD+"/"+fileName+".txt"));
            while((s=bR.readLine())!=null){
                String [] parts = s.split("\\.");
                if(parts[0].equalsIgnoreCase(name)){
                    tickCount+=Integer.parseInt(parts[1]);
                }
            }bR.close();
        }catch (Exception e) {System.out.println("[!] SLottery failed to read "+fileName+".txt");e.printStackTrace();}return tickCount;
    }//END OWN TICKET COUNT

    /**
     * The first line holds epoch milliseconds, converted to whole minutes. Any failure returns 0,
     * which makes timeLeft report the draw as due.
     */
    public static long readTime(String fileName){ long tminute=0;long tmilsS=0;try {
        BufferedReader bR = new BufferedReader(new FileReader(rootD+"/"+fileName+".txt"));
        tmilsS = Long.parseLong(bR.readLine());tminute=(tmilsS/60000);bR.close();
    }catch (Exception e) {System.out.println("[!] SLottery failed to read time.");}//End read
    return tminute;
    }//END READ TIME

     // Returns {1,0,0,0} when the draw is due, otherwise {0, days, hours, minutes} left
     public static int[] timeLeft(String fileName){        int[] dis = new int[4];
     long minuteD=readTime("localLast");
     
     Calendar rightNow = Calendar.getInstance(); long mils = rightNow.getTimeInMillis();
     long minS= (mils/60000);
     // localHours is not guarded here, so a missing or non-numeric value throws out to run. With
     // 24 hours the span is 1440 minutes, and a draw 1000 minutes ago leaves 440, reported as 0
     // days, 7 hours, 20 minutes.
     int localHours = (Integer.parseInt(conf.get("localHours")));long intervalMin=(localHours*60);
     // The comparison is greater-or-equal, so the draw becomes due exactly when the full span has
     // passed.
     if((minS-minuteD)>=intervalMin){dis[0]=1;}
     else{
    	 long timeleft = (intervalMin-(minS-minuteD));
    	 int tday=0;int thour=0;int tminute=0;
    	 // For example, 1500 minutes becomes 1 day, 1 hour, 0 minutes.
    	 if(timeleft>=1440){tday=((int) (timeleft/1440));timeleft= timeleft-(tday*1440);}dis[1]=tday;
    	 if(timeleft>=60){thour=((int) (timeleft/60));timeleft= timeleft-(thour*60);}dis[2]=thour;
    	 tminute=((int) timeleft);dis[3]=tminute;
     }
    return dis;
     }//END TimeLeft
    
    
    @SuppressWarnings("deprecation")
    public static void arvonta(String fileName, int total, double price){
            if(total>0){
            Random generator = new Random();
            int winner=0;try{
            // winner is a ticket number from 1 to total. Each ticket weighs the same, so a name
            // holding 3 of 5 tickets wins 3 times in 5.
            winner = generator.nextInt(total)+1;
            }catch (Exception e) {System.out.println("[!]Slottery failed to generate random, lets try that again...");}


                 String s = null; String winName=null;
            int tickCount=0;try {
            BufferedReader bR = new BufferedReader(new FileReader(rootD+"/"+fileName+".txt"));
                while((s=bR.readLine())!=null){
                String [] parts = s.split("\\.");
                tickCount+=Integer.parseInt(parts[1]);
                // This walks the running sum of counts. With lines p.3 and q.2 and winner 4, the
                // sum reaches 3 (below 4) and then 5, so q wins.
                if(tickCount>=winner){
                    winName = parts[0];
                    break;
                }
                }bR.close();
            }catch (Exception e) {System.out.println("[!] SLottery, final stage failed.");}//End read

            System.out.println("[!] SLottery can haz a winner? "+s+" he wins:"+price);
            ChatColor GREEN=ChatColor.GREEN;
            ChatColor DGREEN=ChatColor.DARK_GREEN;
            ChatColor CBLUE=ChatColor.AQUA;
            ChatColor GOLD=ChatColor.GOLD;
            Server.broadcastMessage(DGREEN+"[SLottery]"+GREEN+" We have a winner!");
            Server.broadcastMessage(DGREEN+"[SLottery] "+CBLUE+winName+GREEN+" wins "+GOLD+price+GREEN+" gold!");
            Server.broadcastMessage(DGREEN+"[SLottery]"+GREEN+" Next draw in "+CBLUE+conf.get("localHours")+GREEN+" hours!");
            // The placeholder owner written below is never paid.
            if(!winName.equalsIgnoreCase("console")&&!winName.equalsIgnoreCase("server")){
            	lottery.pay(winName, price);}//Lets pay the lucky one some :)
            try {      BufferedWriter bW = new BufferedWriter (new FileWriter(rootD+"/"+fileName+".txt"));
                // Overwriting the file with one zero-ticket line resets the round, so the next
                // ticketsCount returns 0 and sets the pot to 0.
                bW.write("Console.0.Server");
                bW.close();
/*
 * VENDORS TEMP
 */
                String relatedFile= null;
                BufferedReader bR = new BufferedReader(new FileReader(rootD+"/vendors.txt"));
                // The vendor counts are adjusted against the other lottery's ticket file.
                if(fileName.equalsIgnoreCase("localLottery")){
                    relatedFile="nationalLottery";
                }else{
                    relatedFile="localLottery";
                }
                bW = new BufferedWriter (new FileWriter(rootD+"/vendorsTemp2.txt"));
                                                                        
                String nextLine=null;
                //parts[0]=name          parts2[2]=name
                while((s=bR.readLine())!=null){                         
                    String [] parts = s.split("\\.");//parts[1]=totaltickets
                    int totaltick = Integer.parseInt(parts[1]);//this will go to vendorsTemp
                    int nowtick=0;         int remtick=0;
                    try {
                        BufferedReader bR2 = new BufferedReader(new FileReader(rootD+"/"+relatedFile+".txt"));                                  
                        while((nextLine=bR2.readLine())!=null){
                            String [] parts2 = nextLine.split("\\.");//parts2[1]=ticketsNOTlocal
                            if(parts[0].equalsIgnoreCase(parts2[2])){
                                remtick=(Integer.parseInt(parts2[1])+remtick);
                            }
                        }bR2.close();
                    }catch (Exception e) {System.out.print("[!] SLottery just detected something most foul =&");}
                                    nowtick=(totaltick-remtick);
                    bW.write(parts[0]+"."+nowtick);
                    bW.newLine();
                }bW.close();
                bR.close();
            try { 
            String sB=null;
            // vendorsTemp2 is copied line by line into vendorsTemp, replacing its contents.
            BufferedReader bRB = new BufferedReader(new FileReader(rootD+"/vendorsTemp2.txt"));
            BufferedWriter bWB = new BufferedWriter (new FileWriter(rootD+"/vendorsTemp.txt"));
                while((sB=bRB.readLine())!=null){
                    bWB.write(sB);
                    bWB.newLine();
                }bWB.close();bRB.close();
            }catch (Exception e) {System.out.println("[!] SLottery failed at (Post-win vendor copy)");}
/*
 * E N D V E N D O R S T E M P
 */  
                    //lets write the time of win to the file
                 Calendar rightNow = Calendar.getInstance(); long mils = rightNow.getTimeInMillis();
                 // The draw time goes to localLast or nationalLast, which readTime reads, so the
                 // countdown restarts from now.
                 if(fileName.contains("local")){relatedFile="localLast";}else{relatedFile="nationalLast";}
                 bW = new BufferedWriter (new FileWriter(rootD+"/"+relatedFile+".txt"));
                    bW.write(""+mils);
                 bW.close();
            }catch (IOException e) { e.printStackTrace();}
            }
    }//END ARVONTA
/*
 * S T A R T / S T O P
 */
    public static void stopLottery(){
          // This only sets the flag. A thread in its sleep still finishes the sleep and one pass
          // before run returns.
          stop=true; System.out.println("[!] SLottery: somebody stopped the lottery ;_;");
    }//END STOP


    public static void startLottery(){
        // This only clears the flag and starts no thread.
        stop=false; System.out.println("[!] SLottery: somebody started the lottery ^_^");
    }//END START
/*
 * S E T T E R
 */
    public static void lotteryInterval(Integer sec){
        // Seconds become milliseconds with a floor of 30000. An input of 10 sets 30000 ms, though
        // the message still prints 10. The new value takes effect after the current sleep.
        Long ms = sec * 1000L;
        if(ms<30000){
            ms=30000L;
        }
        interval = ms;
        System.out.println("[!] SLottery notifier interval set to "+sec+" seconds");
    }//END SETTER
/*
 * T H R E A D E R I N T E R R U P T
 */
    public static void interrup(lotteryRunner o){
        //interrupt the thread so it stops doing whatever it is doing and dies
        System.out.println("[!] SLottery stopping the lottery thread...");stop=true;
        // The interrupt cuts the sleep short, and run's catch then re-checks stop, which is
        // already true here, so the loop ends.
        try { o.interrupt();System.out.println("[!] SLottery succesfully stopped the lottery thread.");}
        catch (Exception e) {
            System.out.println("[!] SLottery thread didn't want to die. ;_;");
            System.out.println("[!] SLottery stopped the thread from executing");
            System.out.println("[!] SLottery recommends you to restart the server just to be safe");
        }
    }//END INTERRUPT
}
