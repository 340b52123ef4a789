/*
 * Runs a rhythm game. A timer ticking every 60 ms advances whichever screen the static state
 * selects, and one full-screen canvas draws the menu and the information screens. The play canvas
 * spawns random digits, and pressing them in time grows an audience count that is the score. State
 * lives in static fields and in public fields of the MIDlet, shared by the timer thread and the
 * key and command callbacks. After a game, a name merges the score into a six-slot local table
 * that is passed to SaveGame, and the score can be submitted to the server named by the
 * Score-Server property, which also supplies an online top ten.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the display, every screen object and all game variables. The nested classes are static and
 * reach this object through an owner field, so the fields they touch are public or
 * package-visible. Several values (state, width, height, score, menuIndex and the byte flags) are
 * static, so both canvases and the forms read the same copy.
 */
public class Guitar666_N30 extends MIDlet {
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
     /**
      * Created anew by Entername for each submission, in the same step that sets state 11, which
      * is the only state in which the timer calls its scroll.
      */
     SubmitPoints subPts;
    /**
     * Created anew when Continue is chosen on the Hall of Fame form, in the same step that sets
     * state 12, the only state in which the timer calls its scroll.
     */
    ShowScore shwScr;
    Text txt;
    
    /**
     * cmBack closes the three text forms. cmYes and cmNo appear only on the Hall of Fame form,
     * where Continue starts the online fetch and Menu returns.
     */
    Command cmBack, cmYes, cmNo;
  
    /**
     * Both initial values are replaced in startApp before any tick runs. A TimerTask may be
     * scheduled only once and a canceled Timer accepts no more tasks, so each start needs a fresh
     * pair.
     */
    FieldMover mover = new FieldMover(this);
    Timer timer = new Timer();
    
    /**
     * First row shown on the Top Score screen; Intro's Up and Down keys keep it between 0 and 4.
     */
    public int line=0;
    Image loading, introimg;
    /**
     * While true, the game canvas draws PAUSED instead of advancing, and the scoring keys, key 0
     * and the menu softkey are ignored.
     */
    public boolean checkPause;
    /**
     * Set to true by the Yes choice on the submit prompt and to false by No; Entername reads it to
     * decide whether to go on to SubmitPoints after saving the name.
     */
    public boolean yes;
    public boolean sound = true;
    /**
     * count steps the loading bar and the splash blink; game and gameend choose the label of the
     * first menu entry; gamePaint counts game frames and stops at 2.
     */
    public static byte  count , gamePaint , game , gameend;
    /**
     * state picks what each timer tick updates and what Intro draws: 0 loading, 1 splash, 2 menu,
     * 3 and 4 text forms, 6 top scores, 7 hall of fame form, 8 about, 10 playing or game over, 11
     * submitting, 12 online scores, 13 submit prompt. width and height are set once in the Intro
     * constructor; score receives the audience count when a name is entered.
     */
    public static int state, width, height, score;
    /**
     * Index of the menu entry shown in the bottom bar; KeyFire turns it into the next state.
     */
    public static int menuIndex;
    public static int add;

    /**
     * KeyFire acts on positions in this array: 0 starts or resumes a game, 3 toggles sound, the
     * last entry exits, and each other entry maps to its index plus 2 as a state. Intro's paint
     * relabels entry 0 as Continue2play or Play Again.
     */
    public String[] menu = { "Start2play",
             "Game2play", "How2play", "Sound(on)", "Top Score",
             "Hall of Fame","About","Exit"};
     
    /**
     * Serialized form of the six-entry table, built in Entername and handed to SaveGame.
     */
    String store;
    String tempName, playerName;
    /**
     * Parallel to scr below, so names[i] belongs to scr[i]. Slots 0 to 4 form the visible table in
     * descending score order, and slot 5 holds the newest entry until Sorting moves it up.
     */
    String[] names = {"A","B","C","D","E","F"};
    int[] scr = {0,0,0,0,0,0};
    /**
     * Scratch values for Sorting: temp holds a score during a swap and xch counts the swaps in one
     * pass.
     */
    public int temp,xch;
    /**
     * Built during field initialisation, so its constructor assigns name before the MIDlet
     * constructor body runs; later name entries replace it with a new form.
     */
    public Entername enterName = new Entername(this);
    /**
     * Field of the Entername form built most recently; every Entername constructor replaces it
     * with a new empty field.
     */
    public TextField name;
    Image bg;
    /**
     * Animation frames shown in pairs (1-2, 3-4, 5-6, 7-8) or as a triple (9-11) at the centre of
     * the game canvas.
     */
    Image frame1,frame2,frame3,frame4,frame5,frame6;
    Image frame7,frame8,frame9,frame10,frame11;
    /**
     * random draws the note digits, the rows and the animation choice; countRandom draws how many
     * times an animation repeats.
     */
    Random random,countRandom,posRandom;
    public int manx, many;
    /**
     * Animation state: incr is the frame within a ten-frame cycle, rand the chosen animation from
     * 1 to 5, flag 0 asks for a new choice on the next frame, cnt the number of cycles to play and
     * animStep the cycles already played.
     */
    public int incr = 0,rand = 0,flag= 0,cnt=0,animStep=0;
    /**
     * Game frame counter. It starts at -1 so the first frame sees 0, which every speed divides, so
     * a note spawns at once.
     */
    public int inc = -1;
    public int place = 17;
    /**
     * Audience size, which is both the score and the life. It starts at 25, grows on well-timed
     * presses, shrinks on misses and wrong keys, and the song ends when it reaches 0.
     */
    public int aud = 25;
    /**
     * Frames each note stays current; paint lowers it as the audience grows, so notes come faster.
     */
    public int sp = 25;
    /**
     * Advanced every 20 frames during play and once per frame on the result screen; the result
     * screen closes when it reaches 60.
     */
    public int sec = 0;
    /**
     * Set to 1 once the song is over, either by an empty audience or by key 0; play keys, spawning
     * and penalties stop while it is set.
     */
    public int end = 0;
    /**
     * Set to 1 once the current note has earned a reward, so one note pays out only once; it is
     * reset when the next note spawns.
     */
    public int scflag = 0;

    public int fretv = 0;
    public int fret1v;
    public int pl = 0,ypl = 1;
    /**
     * Digit of the newest note. Keys are compared only with this value, not with the older digits
     * still on screen.
     */
    public int disp;
    /**
     * Baseline of the digit in each of the five columns; -5 keeps an empty column above the
     * visible area.
     */
    public int[] yplace = {-5,-5,-5,-5,-5};
    /**
     * slot is the column of the newest note, cycling 0 to 4, and -1 before the first note. proc
     * counts frames since that note spawned and is 1 on its first frame.
     */
    public int slot = -1,proc = 0;
    /**
     * Per column, 1 once the note there was pressed or penalised; such digits are drawn dim and
     * can no longer cost a miss penalty.
     */
    public int[] hit;
    /**
     * Set when an empty audience ends the song, so that ending fires only once per game; PlayAgain
     * clears it.
     */
    public int tag=0;

    /**
     * Digit shown in each column, 0 until the column is first filled.
     */
    static int[] displayed = {0,0,0,0,0};

    /**
     * Intro is constructed first because its constructor fills width and height, which the
     * GameCanvas constructor reads to set place. SaveGame.loadGame runs last, once every screen
     * and field exists.
     */
    public Guitar666_N30() {
        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        txt = new Text(this);
        
        cmBack = new Command("BACK", Command.EXIT, 1);
        cmYes = new Command("Continue", Command.OK, 1);
        cmNo  = new Command("Menu", Command.OK, 1);
        display = Display.getDisplay(this);
        SaveGame.loadGame(this);
    }

    // for ending the game
    public void End() {
        // With Intro current, state 10 makes Intro draw GAME OVER and set gameend, so the menu
        // later offers Play Again. The timer keeps calling the game canvas's scroll in this state,
        // but that canvas is hidden, so nothing redraws until a key moves on to state 13.
        state = 10;
        display.setCurrent(intro);
    }

    /**
     * Converts pairs of hex digits to bytes, with the first digit of each pair as the high nibble.
     * "1F" gives 1*16 + 15 = 31, and "A0" gives 160, which is stored as the byte -96. The input is
     * upper-cased first, so lower-case letters decode the same way. A trailing odd character is
     * dropped because the output length is the input length halved.
     */
    public static byte[] hexToBytes(String hex) {
        int i, cnt;
        int b = 0;
        hex = hex.toUpperCase();
        byte[] buf = new byte[hex.length() / 2];
        i = 0;
        cnt = hex.length() / 2;
        while (cnt > 0) {
            // Digits 0 to 9 subtract '0'; any other character is treated as a letter A to F and
            // maps to 10 to 15.
            if ((hex.charAt(b) >= '0') && (hex.charAt(b) <= '9')) {
                buf[i] = (byte) ((hex.charAt(b) - '0') * 16);
            } else {
                buf[i] = (byte) ((hex.charAt(b) - 'A' + 10) * 16);
            }
            // The second character of the pair supplies the low nibble, which is added to the
            // value already stored.
            if ((hex.charAt(b + 1) >= '0') && (hex.charAt(b + 1) <= '9')) {
                buf[i] = (byte) (buf[i] + hex.charAt(b + 1) - '0');
            } else {
                buf[i] = (byte) (buf[i] + hex.charAt(b + 1) - 'A' + 10);
            }
            b+=2;
            cnt--;
            i++;
        }
        return buf;
    }

    /**
     * Makes a tone-format Sound from a resource. One read call fills the caller's buffer b, and
     * only the number of bytes it reports is copied into a new array, so b must be large enough
     * for the whole resource. Any exception yields null. This includes a missing resource and an
     * empty one, where read returns -1 and the array size becomes negative.
     */
    public static Sound loadSound(MIDlet m, String name, byte[] b) {
        Sound s = null;
        try {
            DataInputStream mds = new DataInputStream(m.getClass().getResourceAsStream(name));
            byte tmpb[] = new byte[mds.read(b)];
            System.arraycopy(b, 0, tmpb, 0, tmpb.length);
            s = new Sound(tmpb, Sound.FORMAT_TONE);
            mds.close();
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Bubble sort of scr into descending order that swaps names together with each score, so the
     * pairs stay aligned. A new entry in slot 5 climbs one place per pass. From {30,20,10,0,0,25}
     * the passes give {30,20,10,0,25,0}, {30,20,10,25,0,0}, {30,20,25,10,0,0} and
     * {30,25,20,10,0,0}; the fifth pass makes no swap and returns. Equal scores are not swapped,
     * so an older entry stays ahead of a new one with the same score.
     */
    public void Sorting(){
        for(int i=0;i<scr.length;i++){
            xch=0;
            for(int j=0;j<scr.length-(i+1);j++){
                if(scr[j]<scr[j+1]){
                    temp = scr[j];
                    tempName = names[j];
                    
                    scr[j]=scr[j+1];//swapping for scores
                    names[j]= names[j+1];
                    
                    scr[j+1] = temp;//swapping for scores
                    names[j+1] = tempName;//swapping for name

                    xch=xch+1;
                }
            }
            // A pass without swaps means every neighbouring pair is already in order, so the
            // remaining passes are skipped.
            if(xch==0)//means no swapping is done.....hence array is sorted...so return
              return;
        }
    }

    public void startApp() {
        // Cancelling first stops any earlier timer, so a single task drives the screens even when
        // the platform starts the MIDlet again.
        timer.cancel();
        mover = new FieldMover(this);
        timer = new Timer();
        // The first tick runs at once, then one every 60 ms; every animation length and wait count
        // in the program is measured in these ticks.
        timer.schedule(mover, 0, 60);
        display.setCurrent(intro);
    }

    /**
     * The timer is left running here, so ticks keep arriving while the MIDlet is paused.
     */
    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        // Stops the ticks; KeyFire calls this with false just before notifyDestroyed.
        timer.cancel();
    }

    /**
     * Timer task that routes each tick by state, so only one screen advances: the game canvas in
     * state 10, the submit form in 11, the online score form in 12 and Intro in every other state.
     * Timer runs its tasks on one background thread, so the network requests started from
     * SubmitPoints and ShowScore ticks hold up all later ticks until they return.
     */
    static class FieldMover extends TimerTask {

        private final Guitar666_N30 owner;

        FieldMover(Guitar666_N30 owner) {
            this.owner = owner;
        }

        public void run() {
            if (Guitar666_N30.state == 10) {
                owner.gameCanvas.scroll();
            }
            else if(Guitar666_N30.state == 11 ){
                owner.subPts.scroll();
            }
            else if(Guitar666_N30.state == 12){
                owner.shwScr.scroll();
            }
            else {
                owner.intro.scroll();
            }
        }
    }

    /**
     * Form that fetches the online top ten and lists it. Text sets cnt to 1 when the form is
     * shown; the ticks then add a wait message, and the request is sent when cnt reaches ROW, nine
     * ticks later. On success the list replaces the form's contents and a Back command appears. On
     * failure an alert is shown over Intro and the state returns to the menu.
     */
    static class ShowScore extends Form implements CommandListener{

        /**
         * Up to ROW+1 rows of name and score strings filled from the reply; only the first TOP
         * rows are shown.
         */
        private String[][] score;
        private String response;
        private Command cmBack;
        private Alert altErr;
        int cnt;
        /**
         * TOP is both the number of rows shown and, through ROW, the tick count at which scroll
         * starts the request.
         */
        public static final int TOP = 10;
        public static final int ROW = TOP;
        public static final int COL = 2;
        private final Guitar666_N30 owner;
        
        ShowScore(Guitar666_N30 owner){
            super("Hall of fame");
            this.owner = owner;
            cmBack = new Command("Back", Command.BACK, 1);
            
            // Shown for 3000 ms on any failure of the request, after which the display moves on to
            // Intro.
            altErr = new Alert("Connection Error");
            altErr.setString("Couldn't retirve data from the server.");
            altErr.setType(AlertType.ERROR);
            altErr.setTimeout(3000);
            
            this.setCommandListener(this);
        }

        /**
         * Tick handler. Starting from cnt 1, the first tick adds the wait message and moves cnt to
         * 2, and later ticks count up until cnt equals ROW, when getScore runs. formatScore then
         * sets cnt to 0, so the final check stops the counting. After a failure the state is no
         * longer 12, so the timer stops calling here.
         */
        public void scroll(){
            if(cnt==ROW)
                getScore();
            if(cnt==1)
                this.append("Please wait while retrieving online scores...");
            if(cnt>0)
                cnt++; 
        }

        /**
         * Sends a GET request to the Score-Server application property plus a fixed query asking
         * for ten entries, reads the whole body into response and parses it. Any exception along
         * the way returns to the menu with the error alert and empties the form. The stream and
         * the connection are closed in every case.
         */
        public void getScore() {
            HttpConnection conn = null;
            InputStream is = null;
            try {
                score = new String[ROW + 1][COL];
                response = "";
                conn =
                        (HttpConnection) Connector.open(owner.getAppProperty("Score-Server") + "/wapsite/ShowScore.asp?game=guitar666_N30&series=30&top=10");
                is = conn.openInputStream();
                conn.getType();
                // getLength returns -1 when the server gives no length; that value and 0 both take
                // the read-until-end branch below.
                int iRecvContLen = (int) conn.getLength();
                conn.getResponseCode();
                if (iRecvContLen > 0) {
                    // A known length is read in one readFully call, which waits until that many
                    // bytes have arrived or the stream ends.
                    byte[] bVal = new byte[iRecvContLen];
                    new DataInputStream(is).readFully(bVal);
                    for (int i = 0; i < bVal.length; i++) {
                        // Each byte becomes one char, so the body is handled as single-byte
                        // characters.
                        response = response + (char) bVal[i];
                    }
                } else {
                    int ch;
                    while ((ch = is.read()) != -1) {
                        response = response + (char) ch;
                    }
                }
                formatScore();
            } catch (Exception ex) {
                // The menu state is set before the display changes, so the next tick repaints
                // Intro rather than calling this form again.
                state = 2;
                owner.display.setCurrent(altErr,owner.intro);
                // Items are removed from the end so each index stays valid as the form shrinks.
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
                ex.printStackTrace();
            } finally {
                // Close errors are ignored, because the result has already been handled above.
                try {
                    if (is != null)
                        is.close();
                    if (conn != null)
                        conn.close();
                } catch (Exception e) {
                }
            }
        }

        /**
         * Splits response into the score table and rebuilds the form. For the reply
         * "Ann~~120~~Bob~~90", the cells become score[0] = {"Ann","120"} and score[1] =
         * {"Bob","90"}, and the form shows "1. Ann - 120" and "2. Bob - 90". Any exception stops
         * the rebuild at that point and is discarded, and the Back command is then not added.
         */
        private void formatScore() {
            try {
            // Removes the wait message, the only item at this point, before the rest of the form
            // is rebuilt.
            this.delete(0);
            int i = 0;
            int rowCount = 0;
            int colCount = 0;
            // Only the first cell is seeded here; each later cell is set to "" when a separator
            // moves into it, so += always has a string to append to.
            score[0][0] = "";
            // entries are separated by "~~", alternating name and score
            for (i = 0; i < response.length(); i++) {
                // Two '~' in a row form one separator. The index skips the second one, and the
                // column flips between name and score, moving to a new row after each score.
                if ((response.charAt(i) == '~') && (response.charAt(i + 1) == '~')) {
                    if (colCount == COL - 1) {
                        rowCount++;
                        colCount = 0;
                    } else {
                        colCount++;
                    }
                    score[rowCount][colCount] = "";
                    i++;
                } else {
                    score[rowCount][colCount] += response.charAt(i);
                }
            }
            try {

                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
            } catch (Exception e) {
            }

            this.append("Top 10 scores\n");

            for (i = 0; i < TOP; i++) {
                // Rows the parser never reached stay null. Rows whose name is empty or the text
                // "null" are also left out.
                if (score[i][0] != null && score[i][0].length() != 0 && !"null".equals(score[i][0])) {
                    this.append("" + (i + 1) + ". " + score[i][0]+" - "+score[i][1] + "\n");
                }
            }
            
            // Back is added only once the list is built; cnt 0 stops scroll from doing more work.
            this.addCommand(cmBack);
            cnt=0;
            } catch (Exception ex) {
            }
        }

        /**
         * Back returns to the menu and empties the form, removing its items and its command.
         */
        public void commandAction(Command command, Displayable displayable) {
            if(command==cmBack){
               state = 2;
               owner.display.setCurrent(owner.intro);
               while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
                this.removeCommand(cmBack);
                return;
            }
        }

    }


    /**
     * Form that sends the player's name and score to the server. setData fills it and adds OK. OK
     * or Try Again sets cnt to 1 and adds a wait message, and the timer's ticks send the request
     * when cnt reaches 10. Success returns to the menu; failure swaps OK for Try Again and shows
     * "Connection Failed". checkSub lets only the first press start a request.
     */
    static class SubmitPoints extends Form implements CommandListener{

        private Command cmCancel, cmOK,cmTry;
        private TextField txtName;
        private String strName;
        private int points;
        /**
         * Number of presses of OK or Try Again since the last reset; only the press that brings it
         * to 1 starts a request.
         */
        private int checkSub;
        public int cnt;
        private final Guitar666_N30 owner;
        
        SubmitPoints(Guitar666_N30 owner){
            super("Submit Points");
            this.owner = owner;
            cmOK = new Command("OK",Command.SCREEN,1);
            cmTry = new Command("Try Again",Command.SCREEN,1);
            cmCancel = new Command("Cancel", Command.CANCEL, 1);
            this.addCommand(cmCancel);
            this.setCommandListener(this);
        }

        /**
         * Unlike ShowScore, the count is raised before the check. From cnt 1, the ninth tick
         * brings it to 10 and sends the request. cnt then keeps rising past 10, so one press sends
         * one request.
         */
        public void scroll(){
            if(cnt>0)
                cnt++;
            if(cnt==10)
                subPoints();
        }

        // percent-encodes characters that are not safe inside a query value
        private static String encode(String s) {
            // Percent-encodes the low eight bits of every character other than letters, digits,
            // '_', '-' and '.', so "O'K" becomes "O%27K".
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || c == '_' || c == '-' || c == '.') {
                    sb.append(c);
                } else {
                    // Values below 16 get a leading zero, so a tab (9) becomes "%09".
                    String hex = Integer.toHexString(c & 0xFF).toUpperCase();
                    sb.append('%');
                    if (hex.length() < 2)
                        sb.append('0');
                    sb.append(hex);
                }
            }
            return sb.toString();
        }

        /**
         * Spaces in the name become underscores before encoding, and the score goes in as a
         * decimal number. getResponseCode sends the request and waits for the reply. Any reply
         * that does not throw counts as success: the form is cleared and the menu returns with
         * state 2, which also stops the ticks reaching this form.
         */
        public void subPoints() {
            HttpConnection conn = null;
            try {
                conn =
                        (HttpConnection) Connector.open(owner.getAppProperty("Score-Server") + "/wapsite/SubmitScore.asp?game=guitar666_N30&name=" + encode(strName.replace(' ', '_')) + "&score=" + points + "&series=40");

                conn.getResponseCode();

                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }


                this.removeCommand(cmOK);
                this.removeCommand(cmTry);
                state = 2;
                owner.display.setCurrent(owner.intro);
                return;

            } catch (Exception e) {
                e.printStackTrace();
                this.removeCommand(cmOK);
                this.addCommand(cmTry);
                while(this.size()>=1){
                    this.delete(this.size()-1);
                }
                checkSub=0;
                this.append("Connection Failed\n");

            } finally {
                try {
                    // Closing is attempted whether or not the request worked, and close errors are
                    // ignored.
                    if (conn != null)
                        conn.close();
                } catch (Exception e) {
                }
            }

        }

        /**
         * Cancel works at any point, even during the wait. Setting state 2 stops the pending
         * ticks, so a request not yet sent is never sent. Resetting checkSub and removing the
         * commands leaves only Cancel on an empty form.
         */
        public void commandAction(Command command, Displayable displayable) {
            if (command == cmCancel) {
                
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }

                this.removeCommand(cmOK);
                this.removeCommand(cmTry);
                state = 2;
                owner.display.setCurrent(owner.intro);
                checkSub=0;
                return;
            }

            else if (command == cmOK) {
                // A second OK while the wait message is showing only raises checkSub, so it is
                // ignored.
                checkSub++;
                if(checkSub==1){
                    cnt=1;
                    this.append("Submiting your score please wait...");
                }
            }
            else if (command == cmTry) {
                checkSub++;
                if(checkSub==1){
                    cnt=1;
                    // Keeps the first item, the "Connection Failed" line, and removes anything
                    // after it before adding the wait message.
                    while(this.size()>1){
                        this.delete(this.size()-1);
                    }
                    this.append("Submiting your score please wait...");
                    return;
                }
            }

        }
        
        /**
         * Stores the values to submit, resets both counters and shows the name and score. It must
         * run before the form is shown, since it is what adds OK.
         */
        public void setData(int iScore, String iName) {
            points = iScore;
            cnt=0;
            checkSub=0;
            strName = iName;
            this.append("Name " + iName + "\nScore " + iScore + "\n");
            this.addCommand(cmOK);
        }

        public int getData() {
            return points;
        }

    }

    /**
     * Name entry form shown after a game. OK with a non-empty name merges the audience count into
     * the local table under that name, saves the table, and then moves on to SubmitPoints or to
     * the menu according to owner.yes. An empty name leaves the form on screen. Cancel returns to
     * the menu without saving.
     */
    static class Entername extends Form implements CommandListener {

        private Command cmCancel, cmOK;
        private final Guitar666_N30 owner;

        Entername(Guitar666_N30 owner) {
            super("Enter Your Name");
            this.owner = owner;
            cmOK = new Command("OK", Command.SCREEN, 1);
            cmCancel = new Command("Cancel", Command.CANCEL, 1);
            // The field takes at most seven characters with no input constraint. It is stored on
            // the owner, so each new form replaces owner.name.
            owner.name = new TextField("Your name:", "", 7, 0);
            this.addCommand(cmOK);
            this.addCommand(cmCancel);
            this.append(owner.name);
            this.setCommandListener(this);
        }

        public void commandAction(Command c, Displayable d) {
            if (c == cmOK) {
                // The static score is set from the final audience count before the name check, so
                // it changes even if the name is empty.
                score = owner.aud;
                if(owner.name.getString().length() != 0) {
                owner.playerName = owner.name.getString();
                // The new entry overwrites slot 5, the lowest of the previous six, and Sorting
                // then lifts it into place.
                owner.scr[5]=score;
                owner.names[5] = owner.playerName;
                owner.Sorting();
                // Each name and score pair is joined with its own separator character, and the
                // pairs are chained in table order with further separators. With the table at its
                // initial values and a new entry "Zed" scoring 30, the result is
                // "Zed@30/A*0~B^0(C)0!D#0%E&0".
                owner.store = owner.names[0] + "@" + owner.scr[0] + "/" + owner.names[1] + "*" + owner.scr[1] + "~" + owner.names[2] + "^" + owner.scr[2] + "(" + owner.names[3] + ")" + owner.scr[3] + "!" + owner.names[4] + "#" + owner.scr[4] + "%" + owner.names[5] + "&" + owner.scr[5];
                SaveGame.saveGame(owner.store);
                System.out.println("store " + owner.store);
               
                
                gamePaint = 0;
                // yes comes from the submit prompt. True leads to the online form, with state 11
                // so the timer drives it; false goes straight back to the menu.
                if (owner.yes) {
                    state = 11;
                    owner.subPts = new SubmitPoints(owner);
                    owner.subPts.setData(score, owner.playerName);// point and name should not be null
                    owner.display.setCurrent(owner.subPts);
                }
                else{
                    state = 2;
                    owner.display.setCurrent(owner.intro);
                }
                }
            }
            else if (c == cmCancel) {
                // Cancel skips saving entirely.
                state = 2;
                owner.display.setCurrent(owner.intro);
            }
             
        }
    }

    /**
     * Play screen. Each timer tick repaints it, and paint both advances the game and draws it. It
     * spawns a digit into the next of five columns every sp frames, charges a penalty when the
     * current digit expires unpressed, plays a randomly chosen frame animation, and ends the song
     * when the audience reaches 0. keyPressed scores presses against the newest digit, rewarding
     * quick correct presses and penalising wrong ones.
     */
    public static class GameCanvas extends FullCanvas {
       
        private final Guitar666_N30 owner;
        
        /**
         * Loads the background and eleven frames. An exception in any load skips every assignment
         * after it, including the Random instances and the hit array.
         */
        public GameCanvas(Guitar666_N30 owner) {
            this.owner = owner;
             try {

            owner.bg= Image.createImage("/bg.png");

            
            owner.frame1= Image.createImage("/a1.png");
            owner.frame2= Image.createImage("/a2.png");
            owner.frame3= Image.createImage("/a3.png");
            owner.frame4= Image.createImage("/a4.png");
            owner.frame5= Image.createImage("/a5.png");
            owner.frame6= Image.createImage("/a6.png");
            owner.frame7= Image.createImage("/a7.png");
            owner.frame8= Image.createImage("/a8.png");
            owner.frame9= Image.createImage("/a9.png");
            owner.frame10= Image.createImage("/a10.png");
            owner.frame11= Image.createImage("/a11.png");
            owner.random = new Random();
            owner.countRandom = new Random();
            owner.posRandom = new Random();
            // width is already set, because the MIDlet constructor builds Intro before this
            // canvas.
            owner.place = width /2;
            owner.hit = new int[5];

        } catch (Exception ex) {
            System.out.println("exception caught");
                }
           
        }

        /**
         * Each call that is not paused is one game frame. The order matters: the speed, the
         * counters and note spawning come before the miss check, which must see this frame's proc
         * value. The end checks run last, so a song that ends this frame shows its result screen
         * at once.
         */
        public void paint(Graphics g) {
            if (!owner.checkPause) {
                // Marks a game as in progress, so the menu shows Continue2play if the player
                // leaves with the left softkey.
                game=1;
                gameend=0;
                
                // The black fill is covered at once by the white fill and then by the background
                // image.
                g.setColor(0,0,0);
                g.fillRect(0, 0, width, height);

                g.setColor(255, 255, 255);
                g.fillRect(0, 0, width, height);
                g.drawImage(owner.bg, 0, 0, Graphics.TOP | Graphics.LEFT);

                // Everything up to the end checks runs only while the song is going; after it
                // ends, frames draw only the background and the result screen.
                if (owner.end == 0){

                // Speed grows with the audience: 1 to 50 gives 25 frames per note, 51 to 100 gives
                // 20, 101 to 150 gives 15, and above 150 gives 12. At 60 ms a tick, an audience of
                // 120 gets a new note every 15 × 60 = 900 ms.
                if (owner.aud > 0 && owner.aud <=50)
                    owner.sp = 25;
                else if (owner.aud > 50 && owner.aud <=100)
                    owner.sp = 20;
                else if (owner.aud > 100 && owner.aud <=150)
                    owner.sp = 15;
                else if (owner.aud > 150)
                    owner.sp = 12;
                
                // Because inc starts at -1, the first frame counts as 0.
                owner.inc++;
               
                // Here sec measures play time in 20-frame steps; it is reset to 0 when the song
                // ends and is then reused by the result screen.
                if (owner.inc%20==0){
                    owner.sec++;
                }

                g.setColor(255,255,255);
                g.drawLine(0,0,width,0);
                g.drawLine(0,3,width,3);
                g.drawLine(0,6,width,6);
                g.drawLine(0,9,width,9);
                g.drawLine(0,12,width,12);
                g.drawLine(0,15,width,15);

                g.drawLine(19,0,19,15);
                g.drawLine(38,0,38,15);
                g.drawLine(57,0,57,15);
                g.drawLine(76,0,76,15);

               // A new note arrives every sp frames. The next column is chosen, its digit and row
               // are drawn from random, and proc, scflag and that column's hit flag are cleared so
               // the new note can be scored or penalised.
               if (owner.inc%owner.sp==0){
                   owner.proc = 0;
                   // Column 4 wraps back to 0, so the five columns fill in turn and each new note
                   // replaces the oldest.
                   if (owner.slot==4)
                       owner.slot=-1;
                   owner.slot++;
                   owner.scflag = 0;
                   owner.hit[owner.slot]=0;
                  
                   // nextInt() % 9 lies from -8 to 8, so its absolute value plus one gives a digit
                   // from 1 to 9.
                   displayed[owner.slot] = (Math.abs(owner.random.nextInt()%9))+1;
                   owner.disp = displayed[owner.slot];
                   // The row ypl, from 1 to 4, sets both the digit's height and the size of any
                   // penalty for this note. Rows 1 to 4 put the baseline at 7, 10, 15 and 15.
                   owner.ypl = (Math.abs(owner.random.nextInt()%4))+1;
                   if (owner.ypl == 1)
                       owner.yplace[owner.slot] = 7;
                   else if (owner.ypl ==2)
                       owner.yplace[owner.slot] = 10;
                   else if (owner.ypl ==3)
                       owner.yplace[owner.slot] = 15;
                   else if (owner.ypl ==4)
                       owner.yplace[owner.slot] = 15;
               }
                // proc is 1 on the spawn frame and reaches sp on the last frame before the next
                // spawn.
                owner.proc++;
                // On that last frame, a note nobody pressed costs audience by its row: 2, 3, 4 or
                // 5 for rows 1 to 4. An audience of 1 or 2 drops to 0 whatever the row. Otherwise
                // the cut is made only when the audience is at least that large, and setting hit
                // prevents a second charge. With an audience of 25, a missed row-3 note leaves 21.
                if (owner.hit[owner.slot]==0 && owner.proc >= owner.sp && owner.aud == 1){
                   owner.aud--;
                   owner.hit[owner.slot]=1;
                }
                else if (owner.hit[owner.slot]==0 && owner.proc >= owner.sp && owner.aud == 2){
                   owner.aud -= 2;
                   owner.hit[owner.slot]=1;
                }
                else if (owner.hit[owner.slot]==0 && owner.proc >= owner.sp && owner.ypl == 1 && owner.aud >=2){
                   owner.aud -= 2;
                   owner.hit[owner.slot]=1;
                }
                else if (owner.hit[owner.slot]==0 && owner.proc >= owner.sp && owner.ypl == 2 && owner.aud >=3){
                   owner.aud -= 3;
                   owner.hit[owner.slot]=1;
                }
                else if (owner.hit[owner.slot]==0 && owner.proc >= owner.sp && owner.ypl == 3 && owner.aud >=4){
                   owner.aud -= 4;
                   owner.hit[owner.slot]=1;
                }
                else if (owner.hit[owner.slot]==0 && owner.proc >= owner.sp && owner.ypl == 4 && owner.aud >=5){
                   owner.aud -= 5;
                   owner.hit[owner.slot]=1;
                }

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(0,0,0);
                // Each column first blacks out a 10 by 8 box behind its digit. It then draws the
                // digit bright red while the note is live, and dark red once hit is set.
                g.fillRect(4,owner.yplace[0]-7,10,8);//clear function
                if(owner.hit[0]==0){
                    g.setColor(255, 0, 0);
                    g.drawString(""+displayed[0], 9, owner.yplace[0], Graphics.BASELINE | Graphics.HCENTER);
                }
                else{
                    g.setColor(100, 0, 0);
                    g.drawString(""+displayed[0], 9, owner.yplace[0], Graphics.BASELINE | Graphics.HCENTER);
                }
                
                // Columns 1 to 4 repeat the same pattern with centres at 28, 47, 66 and 85, 19
                // pixels apart to match the grid.
                g.setColor(0,0,0);
                g.fillRect(23,owner.yplace[1]-7,10,8);//clear function
                if(owner.hit[1]==0){
                    g.setColor(255, 0, 0);
                    g.drawString("" + displayed[1], 28, owner.yplace[1], Graphics.BASELINE | Graphics.HCENTER);
                }
                else{
                    g.setColor(100, 0, 0);
                    g.drawString("" + displayed[1], 28, owner.yplace[1], Graphics.BASELINE | Graphics.HCENTER);
                }

                g.setColor(0,0,0);
                g.fillRect(42,owner.yplace[2]-7,10,8);//clear function
                if(owner.hit[2]==0){
                    g.setColor(255, 0, 0);
                    g.drawString("" + displayed[2], 47, owner.yplace[2], Graphics.BASELINE | Graphics.HCENTER);
                }
                else{
                    g.setColor(100, 0, 0);
                    g.drawString("" + displayed[2], 47, owner.yplace[2], Graphics.BASELINE | Graphics.HCENTER);
                }

                g.setColor(0,0,0);
                g.fillRect(61,owner.yplace[3]-7,10,8);//clear function
                if(owner.hit[3]==0){
                    g.setColor(255, 0, 0);
                    g.drawString(""+displayed[3], 66, owner.yplace[3], Graphics.BASELINE | Graphics.HCENTER);
                }
                else{
                    g.setColor(100, 0, 0);
                    g.drawString("" + displayed[3], 66, owner.yplace[3], Graphics.BASELINE | Graphics.HCENTER);
                }

                g.setColor(0,0,0);
                g.fillRect(80,owner.yplace[4]-7,10,8);//clear function
                if(owner.hit[4]==0){
                    g.setColor(255, 0, 0);
                    g.drawString(""+displayed[4], 85, owner.yplace[4], Graphics.BASELINE | Graphics.HCENTER);
                }
                else{
                    g.setColor(100, 0, 0);
                    g.drawString("" + displayed[4], 85, owner.yplace[4], Graphics.BASELINE | Graphics.HCENTER);
                }

             // The audience count, which is the running score, stays at the bottom centre.
             g.setColor(255, 0, 0);
             g.drawString("AUDIENCE : "+owner.aud, width/2, height-2, Graphics.BASELINE|Graphics.HCENTER);

             
             // A new animation is picked only when flag is 0: rand chooses one of five animations
             // and cnt how many ten-frame cycles it plays.
             if(owner.flag==0){
                owner.rand = (Math.abs(owner.random.nextInt() % 5)) + 1;
                owner.flag = 1;
                owner.cnt = (Math.abs(owner.countRandom.nextInt() % 4)) + 1;

             }
             // Repeat counts are then limited. Animations 4 and 5 play once or twice, because 2, 3
             // and 4 become 2; the others play two to four times, because 1 becomes 2.
             if(owner.rand == 4 || owner.rand == 5 ){
                 if(owner.cnt==2 || owner.cnt==3 || owner.cnt==4)
                     owner.cnt=2;
             }
             else{
                 if(owner.cnt==1)
                     owner.cnt=2;
             }

            
            // Each cycle lasts ten frames: animations 1 to 4 show their first image for frames 0
            // to 4 and their second for frames 5 to 9. When incr reaches 10 it resets and animStep
            // counts one cycle. After cnt cycles, flag returns to 0 and the next frame picks a new
            // animation. Animation 2 with cnt 3 thus runs 30 frames, about 1.8 s.
            if(owner.rand == 1){
                if(owner.animStep<owner.cnt){
                    if(owner.incr<5){
                        g.drawImage(owner.frame1,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                        owner.incr++;
                    }
                    else if(owner.incr<10){
                        g.drawImage(owner.frame2,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                        owner.incr++;
                        if(owner.incr==10){
                        owner.incr=0;
                        owner.animStep++;
                        }
                   
                    }
                   if(owner.animStep==owner.cnt){
                            owner.animStep=0;
                            owner.flag=0;
                    }
                }
            }
            else if(owner.rand == 2){
                if(owner.animStep<owner.cnt){
                    if(owner.incr<5){
                        g.drawImage(owner.frame3, width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                        owner.incr++;
                    }
                    else if(owner.incr<10){
                        g.drawImage(owner.frame4,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                         owner.incr++;
                         if(owner.incr==10){
                            owner.incr=0;
                            owner.animStep++;
                         }
                       
                        
                    }
                   if(owner.animStep==owner.cnt){
                            owner.animStep=0;
                            owner.flag=0;
                    }

                }
               }
            else if(owner.rand == 3){
                if(owner.animStep<owner.cnt){
                     if(owner.incr<5){
                        g.drawImage(owner.frame5,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                         owner.incr++;
                     }
                    else if(owner.incr<10){
                        g.drawImage(owner.frame6,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                        owner.incr++;
                        if(owner.incr==10){
                            owner.incr=0;
                            owner.animStep++;
                        }
                       
                    }
                   if(owner.animStep==owner.cnt){
                        owner.animStep=0;
                        owner.flag=0;
                    }
                }
                }
            else if(owner.rand == 4){
                if(owner.animStep<owner.cnt){
                    if(owner.incr<5){
                        g.drawImage(owner.frame7,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                        owner.incr++;
                    }
                     else if(owner.incr<10){
                         g.drawImage(owner.frame8,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                         owner.incr++;
                         if(owner.incr==10){
                            owner.incr=0;
                            owner.animStep++;
                         }
                       
                    }
                     if(owner.animStep==owner.cnt){
                        owner.animStep=0;
                        owner.flag=0;
                    }
                }
               }
            else if(owner.rand == 5){
                if(owner.animStep<owner.cnt){
                   // Animation 5 spreads three images over its ten frames: frames 0 to 2, 3 to 5
                   // and 6 to 9.
                   if(owner.incr<3){
                        g.drawImage(owner.frame9,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                        owner.incr++;
                   }
                     else if(owner.incr<6){
                         g.drawImage(owner.frame10,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                         owner.incr++;
                    }
                    else if(owner.incr<10){
                        g.drawImage(owner.frame11,width/2, height/2+10, Graphics.HCENTER|Graphics.VCENTER );
                        owner.incr++;
                        if(owner.incr==10){
                            owner.incr=0;
                            owner.animStep++;
                        }
                       
                    }
                     if(owner.animStep==owner.cnt){
                        owner.animStep=0;
                        owner.flag=0;
                    }

                }
            }

            }

                // An empty audience ends the song once. end stops play, sec restarts as the
                // result-screen timer, and tag keeps this from firing again before PlayAgain.
                // Penalties in this class apply only when the audience can pay them in full or
                // drop exactly to 0, so the count does not fall below 0 here.
                if (owner.aud <=0 && owner.tag == 0){
                    owner.end = 1;
                    owner.sec = 0;
                    owner.tag = 1;
                }

                // The result screen shows for 60 frames, about 3.6 s at 60 ms each, with sec
                // advanced once per frame.
                if (owner.end == 1 && owner.sec < 60){
                    g.setColor(0,0,0);
                    g.drawRect(0, 0, width, height);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(255, 0, 0);
                    // The singular wording is used only for an audience of exactly 1.
                    if(owner.aud==1){
                        g.drawString("YOU", width/2, height/2-10, Graphics.BASELINE|Graphics.HCENTER);
                        g.drawString("ATTRACTED", width/2, height/2, Graphics.BASELINE|Graphics.HCENTER);
                        g.drawString(""+owner.aud+" PERSON", width/2, height/2+10, Graphics.BASELINE|Graphics.HCENTER);
                    }
                    else{
                        g.drawString("YOU", width/2, height/2-10, Graphics.BASELINE|Graphics.HCENTER);
                        g.drawString("ATTRACTED", width/2, height/2, Graphics.BASELINE|Graphics.HCENTER);
                        g.drawString(""+owner.aud+" PEOPLE", width/2, height/2+10, Graphics.BASELINE|Graphics.HCENTER);
                    }
                    owner.sec++;
                }

                // After the result screen, End hands over to Intro's GAME OVER in state 10.
                if (owner.sec >= 60 && owner.end ==1){
                    owner.End();
                }
                // Capped at 2 so the byte cannot overflow; Entername, the menu softkey and
                // PlayAgain reset it to 0.
                gamePaint++;
                if(gamePaint >= 2){
                    gamePaint = 2;
                }

            } else {
                // While paused nothing advances: the frame counters and proc stay where they are,
                // so the current note keeps its timing when play resumes.
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.fillRect(0, height / 2 - 10, width, 20);
                g.setColor(0, 0, 0);
                g.drawString("PAUSED", width / 2, height / 2 - 5, Graphics.TOP | Graphics.HCENTER);
            }
        }


        /**
         * Called on each timer tick in state 10.
         */
        public void scroll() {
             repaint();
        }

        /**
         * Handles play keys while the song runs. A key's digit is compared with disp, the newest
         * note. A match that has not yet scored adds 5, 4, 3, 2 or 1 according to proc (0-5, 6-10,
         * 11-15, 16-20, 21-25). A mismatch subtracts the newest note's row penalty of 2 to 5 if
         * the audience can afford it. A match pressed again, or pressed after proc 25, changes
         * nothing.
         */
        public void keyPressed(int keyCode) {
            if (owner.end ==0){
            // Game actions are checked first. On devices that report keypad keys 2, 4, 6, 8 and 5
            // as Up, Left, Right, Down and Fire, those cases score them as the same digits. Keys
            // with any other game action, or none, go to default.
            switch (getGameAction(keyCode)) {
                // Fire scores as digit 5. Pressed while a 5 is newest and proc is 12, it adds 3;
                // pressed while a 7 on row 2 is newest, it costs 3 if the audience has at least 3.
                case Canvas.FIRE:
                    if (!owner.checkPause){
                    if (owner.disp == 5 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 5 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 5 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 5 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 5 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 5 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 5 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 5 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 5 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                    break;
                    
                // Up scores as digit 2, with the same windows and penalties as Fire.
                case Canvas.UP:
                    if (!owner.checkPause){
                    if (owner.disp == 2 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 2 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 2 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 2 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 2 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 2 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 2 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 2 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 2 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                    break;
                // Left scores as digit 4.
                case Canvas.LEFT:
                    if (!owner.checkPause){
                    if (owner.disp == 4 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 4 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 4 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 4 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 4 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 4 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 4 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 4 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 4 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                    break;
                // Right scores as digit 6.
                case Canvas.RIGHT:
                    if (!owner.checkPause){
                    if (owner.disp == 6 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 6 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 6 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 6 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 6 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 6 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 6 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 6 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 6 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                    break;
                // Down scores as digit 8.
                case Canvas.DOWN:
                    if (!owner.checkPause){
                    if (owner.disp == 8 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 8 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 8 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 8 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 8 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 8 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 8 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 8 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 8 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                    break;
                   
                default:
                    // Key 0 ends the song at once with the current audience and starts the result
                    // screen.
                    if (keyCode == Canvas.KEY_NUM0 && !owner.checkPause){
                        owner.end = 1;
                        owner.sec = 0;
                    }
                    // Keys 1 to 9 each score as their own digit under the same rules; keys 2, 4,
                    // 5, 6 and 8 reach these branches only on devices that give them no game
                    // action.
                    if (keyCode == Canvas.KEY_NUM1 && !owner.checkPause){
                        if (owner.disp == 1 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 1 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 1 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 1 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 1 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 1 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 1 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 1 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 1 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }

                    if (keyCode == Canvas.KEY_NUM2 && !owner.checkPause){
                        if (owner.disp == 2 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 2 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 2 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 2 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 2 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 2 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 2 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 2 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 2 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                    
                // Digits 1, 3, 7 and 9 have no game-action case, so notes showing them can be
                // scored only through these keypad branches.
                if (keyCode == Canvas.KEY_NUM3 && !owner.checkPause){
                        if (owner.disp == 3 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 3 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 3 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 3 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 3 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 3 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 3 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 3 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 3 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                if (keyCode == Canvas.KEY_NUM4 && !owner.checkPause){
                        if (owner.disp == 4 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 4 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 4 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 4 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 4 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 4 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 4 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 4 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 4 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                if (keyCode == Canvas.KEY_NUM5 && !owner.checkPause){
                    if (owner.disp == 5 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 5 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 5 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 5 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 5 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 5 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 5 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 5 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 5 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                if (keyCode == Canvas.KEY_NUM6 && !owner.checkPause){
                        if (owner.disp == 6 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 6 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 6 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 6 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 6 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 6 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 6 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 6 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 6 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                if (keyCode == Canvas.KEY_NUM7 && !owner.checkPause){
                        if (owner.disp == 7 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 7 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 7 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 7 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 7 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 7 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 7 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 7 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 7 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                if (keyCode == Canvas.KEY_NUM8 && !owner.checkPause){
                        if (owner.disp == 8 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 8 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 8 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 8 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 8 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 8 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 8 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 8 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 8 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }
                if (keyCode == Canvas.KEY_NUM9 && !owner.checkPause){
                        if (owner.disp == 9 && owner.proc >=0 && owner.proc <6 && owner.scflag == 0){
                       owner.aud += 5;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 9 && owner.proc >=6 && owner.proc <11 && owner.scflag == 0){
                       owner.aud += 4;
                       owner.scflag = 1;
                   }
                   else if (owner.disp == 9 && owner.proc >=11 && owner.proc <16 && owner.scflag == 0){
                       owner.aud += 3;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 9 && owner.proc >=16 && owner.proc < 21 && owner.scflag == 0){
                       owner.aud += 2;
                       owner.scflag = 1;
                    }
                   else if (owner.disp == 9 && owner.proc >=21 && owner.proc<26 && owner.scflag == 0){
                       owner.aud += 1;
                       owner.scflag = 1;
                    }
                   else if (owner.disp != 9 && owner.ypl == 1 && owner.aud >=2)
                       owner.aud -= 2;
                   else if (owner.disp != 9 && owner.ypl == 2 && owner.aud >=3)
                       owner.aud -= 3;
                   else if (owner.disp != 9 && owner.ypl == 3 && owner.aud >=4)
                       owner.aud -= 4;
                   else if (owner.disp != 9 && owner.ypl == 4 && owner.aud >=5)
                       owner.aud -= 5;
                    }


                    // The left softkey leaves for the menu without ending the game. Because game
                    // stays 1, the first menu entry becomes Continue2play, and choosing it shows
                    // this canvas again with its state unchanged.
                    if (keyCode == FullCanvas.KEY_SOFTKEY1 && !owner.checkPause) {
                        gamePaint=0;
                        state=2;owner.display.setCurrent(owner.intro);
                        
                    }

                    
                    // The right softkey toggles pause and works even while paused; repaint shows
                    // the change without waiting for the next tick.
                    if (keyCode == FullCanvas.KEY_SOFTKEY2) {
                        owner.checkPause = !owner.checkPause;
                        repaint();
                    }
                    break;
            }
            // Any key pressed while the song runs marks the newest note as handled, including
            // pause and keys that changed nothing. The note turns dim and can no longer cost a
            // miss penalty.
            owner.hit[owner.slot]=1;
            } 
        }

        /**
         * Release events change nothing in the game.
         */
        public void keyReleased(int keyCode) {
            switch (getGameAction(keyCode)) {
                case Canvas.LEFT:
                    if (!owner.checkPause){
                    }
                    break;
                case Canvas.RIGHT:
                    if (!owner.checkPause){
                    }
                    break;
               
                default:
                    break;
            }
        }
    }
   
   /**
    * Helper canvas that builds the text forms for states 3, 4, 7 and 8 and listens to their
    * commands. Intro's paint makes it current only for a moment before showForm puts a form up, so
    * its own paint draws nothing.
    */
   public static class Text extends Canvas implements CommandListener{
    private final Guitar666_N30 owner;
   
    public Text(Guitar666_N30 owner) {
        this.owner = owner;
    }
       public void paint(Graphics g) {}

    /***************************** Text forms **********************************/
    public void showForm() {
        // Each call builds a new Form for the current state and registers this object as its
        // listener; in any other state nothing happens.
        if (state == 3) {
            Form game = new Form("Game2play");
            game.append("You lift your guitar... Slowly, you turn around and face the "
                    + "crowd. YOU STRIKE THAT PERFECT POWERCHORD!!! It drives the audience "
                    + "into a frenzy!! It seems that with that guitar in your hand, you’ve got "
                    + "the power of the devil. Play to your heart’s content. Everyone’s there "
                    + "to see you perform!!!! Let’s see how large an audience you can draw. Where’s your "
                    + "next performance gonna be...A wedding? College prom? Or Woodstock?     "
                    + "Game2win: Use GPRS to upload your high-score with the largest audience. The best gig of the "
                    + "month stands to win prizes!");
            game.addCommand(owner.cmBack);
            owner.display.setCurrent(game);
            game.setCommandListener(this);
        }

        else if (state == 4) {

            Form h2play = new Form("How2play");
            h2play.addCommand(owner.cmBack);
            h2play.append("You’ve got a guitar in your hands. Just play the right notes fast, and you’ll have the "
                    + "audience screaming away.Press the highlighted number on the screen as fast as you can."
                    + "Press 0 to finish playing your song and wrap up your gig.The faster you press the number,"
                    + "the better you play the guitar.The better you play,the larger audience.Let’s see how big your concert gets!!!");
            owner.display.setCurrent(h2play);
            h2play.setCommandListener(this);
        }

        else if (state == 8) {
            Form about = new Form("About");
            about.addCommand(owner.cmBack);
            about.append("Copyright \u00A9 Sample Studio Ltd. For any enquiries, send an email to games@sample-studio.example."
                    + " Visit us at www.sample-studio.example");
            owner.display.setCurrent(about);
            about.setCommandListener(this);
        } 
        else if (state == 7) {
            // The Hall of Fame form only asks for confirmation: Continue starts the online fetch
            // and Menu returns.
            Form hallofame = new Form("Hall of Fame");
            hallofame.addCommand(owner.cmYes);
            hallofame.addCommand(owner.cmNo);
            hallofame.append("List of top 10 players and their score. Downloading data may take some time.");
            owner.display.setCurrent(hallofame);
            hallofame.setCommandListener(this);
        }
    }


    /************************** Command Action ***********************************/
    public void commandAction(Command c, Displayable s) {
        // Commands are compared by identity with the owner's shared instances, so forms built anew
        // on each call still match.
        if (c == owner.cmBack) {
            state = 2;
            owner.display.setCurrent(owner.intro);
         }

        // Continue builds a fresh ShowScore, starts its tick count at 1 and switches to state 12,
        // after which the timer drives the fetch.
        if (c == owner.cmYes) {
            owner.shwScr = new ShowScore(owner);
            owner.shwScr.cnt=1;
            owner.display.setCurrent(owner.shwScr);
            state = 12;
        }
        if (c == owner.cmNo) {
            // Menu on the Hall of Fame form, which is shown in state 7, returns to the menu.
            if (state == 7) {
                state = 2;
                owner.display.setCurrent(owner.intro);
            }
            else  if (state == 13) {
                // In state 13 this branch stores the static score in slot 5 and asks for a name
                // only if it beats at least one of the five shown scores. The online step is
                // skipped because yes is false.
                owner.yes = false;
                    owner.scr[5]=score;
                // A score equal to or below all five shown scores does not enter the table. With
                // shown scores {40,30,20,10,5}, a score of 5 is turned away and 6 is accepted.
                if (score <= owner.scr[0] && score <= owner.scr[1] && score <= owner.scr[2] && score <= owner.scr[3] && score <= owner.scr[4]) {
                        state = 2;
                        owner.display.setCurrent(owner.intro);
                }
                else{
                    owner.enterName = new Entername(owner);
                    owner.display.setCurrent(owner.enterName);
                }
             }
        }
    }

   }


    /***************************** Introductory **********************************************/

    public static class Intro extends FullCanvas {
        /**
         * Full-screen canvas for the loading bar, splash, menu, top scores, game over and submit
         * prompt, each drawn by state; in states 3, 4, 7 and 8 its paint hands over to Text. Its
         * keys move through the menu, scroll the scores and lead from game over through the submit
         * prompt to name entry.
         */
        private final Guitar666_N30 owner;

        public Intro(Guitar666_N30 owner) {
            this.owner = owner;
            try {
                owner.introimg  = Image.createImage("/intro.png");
            }catch (Exception ex) {
               System.out.println("exception caught");
           }
            // Stored statically for every other screen, which is why this constructor must run
            // before GameCanvas is built.
            width = getWidth();
            height = getHeight();
            
            try {
                owner.loading = Image.createImage("/loading.png");
            } catch (Exception ex) {
                System.out.println("exception caught");
            }
        }

        public void paint( Graphics g) {
             // DirectGraphics supplies the coloured filled triangles used for the splash blink and
             // the menu arrows.
             DirectGraphics dg = DirectUtils.getDirectGraphics(g);

            switch (state) {
                /********************************** Loading Game INTRO **********************************************/
                case 0:
                    // The bar grows 5 pixels a frame. After 17 frames it is 85 pixels wide,
                    // filling the 85-pixel outline, and the splash follows about one second after
                    // start.
                    count++;
                    g.drawImage(owner.loading, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.fillRect(5, 55, count * 5, 5);
                    g.setColor(255, 180, 0);
                    g.drawRect(5, 55, 85, 5);
                    if (count > 16) {
                        state = 1;
                        count = 0;
                    }
                    break;
                    /************************************* After loading ****************************************/
                case 1:
                    // The red marker blinks: count runs from 1 to 11 and resets, and the triangle
                    // is hidden when count is 5 or 10.
                    count++;
                    
                    g.drawImage(owner.introimg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    if (count % 5 != 0) {
                        dg.fillTriangle(10, 65, 5, 60, 15, 60, 0xffff0000);
                    }
                    if (count > 10) {
                        count = 0;
                    }
                    break;

               /***************************** menu *************************************************************/
                case 2:
                    
                    // Only the selected entry is drawn, centred in a black bar along the bottom
                    // with an arrow on each side.
                    g.drawImage(owner.introimg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // A game left mid-song shows Continue2play, and a finished game shows Play
                    // Again; the label keeps its last value until the other case occurs.
                    if (game == 1 && gameend == 0)
                        owner.menu[0] = "Continue2play";
                    if(gameend == 1 && game == 0)
						owner.menu[0] = "Play Again"; 
                     
                    g.setColor(0, 0, 0);
                    g.fillRect(0, height - 15, width, 15);
                    for (int k = 0; k < owner.menu.length; k++) {
                        if (k == menuIndex) {
                            g.setColor(255, 0, 0);
                            dg.fillTriangle(10, height - 10, 10, height - 6, 5, height - 8, 0xffff0000);
							dg.fillTriangle(width - 10, height - 10, width - 10, height - 6, width - 5, height - 8, 0xffff0000);
                            
                            g.drawString("" + owner.menu[menuIndex] , width/2, height - 12, Graphics.HCENTER | Graphics.TOP);
                        }
                    }
                    break;
                /************************************* GAME2PLAY **********************************/
                case 3:
                    // This branch moves the display away from this canvas, so it is not painted
                    // again until a command returns to it.
                    owner.display.setCurrent(owner.txt);
                    owner.txt.showForm();
                    break;

                /************************************* HOW 2 PLAY**********************************/
                case 4:
                    owner.display.setCurrent(owner.txt);
                    owner.txt.showForm();
                    break;

                /********************************  Highscore ************************************/
                 case 6:
                  
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, width, height);
                    g.setColor(255, 255, 255);
                    g.drawString("Top Score",width/2,5,Graphics.TOP | Graphics.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    for (int i = owner.line; i < owner.scr.length - 1; i++) {
                       g.drawString("" + owner.names[i], 12, ((i - owner.line)*10) + 40, Graphics.TOP | Graphics.LEFT);
                       g.drawString("" + owner.scr[i], 80, ((i - owner.line)*10) + 40, Graphics.TOP | Graphics.LEFT);
                    }
                    break;

                // The Hall of Fame form stays in state 7 until one of its commands is chosen.
                case 7:
                    owner.display.setCurrent(owner.txt);
                    owner.txt.showForm();
                    break;

                case 8:
                    owner.display.setCurrent(owner.txt);
                    owner.txt.showForm();
                    break;

                /********************* GAME OVER **************************/
                case 10:
                    // Marks the game as over, so returning to the menu offers Play Again and
                    // starting it calls PlayAgain.
                    gameend=1;game=0;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, width, height);
                    g.setColor(255, 255, 255);
                    g.drawString("GAME OVER", width/2, 5, Graphics.TOP | Graphics.HCENTER);
                    break;

                /************************ Submit prompt *****************************/
                case 13:
                    
                    // Prompt shown after game over; Yes and No sit above the left and right
                    // softkeys, which keyPressed handles.
                    g.setColor(0x609bf3);
                    g.fillRect(0,0,getWidth(),getHeight());
                    g.setColor(0x000080);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString("Wanna compete",getWidth()/2,getHeight()/2-24,Graphics.TOP |
					Graphics.HCENTER);
                    g.drawString("with other gamers?", getWidth()/2,getHeight()/2-12,Graphics.TOP |
					Graphics.HCENTER);
                    g.drawString("Submit your ", getWidth()/2,getHeight()/2,Graphics.TOP |
					Graphics.HCENTER);
                    g.drawString("score now...",getWidth()/2,getHeight()/2+12,Graphics.TOP |
					Graphics.HCENTER);
                    
                    g.drawString("Yes", 5, getHeight()-10, Graphics.LEFT | Graphics.TOP);
                    g.drawString("No", getWidth()-15, getHeight()-10, Graphics.LEFT | Graphics.TOP);
         
                    break;
            }
        }

        public void scroll() {
             repaint();
        }

        public void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    // Scrolling up stops at the first row, and scrolling down stops once line
                    // reaches 4.
                    if (state == 6 && owner.line > 0) {
                         owner.line--;
                    }
                    break;

                case Canvas.LEFT:
                    if (state == 2) {
                        // Left and Right wrap around the menu, so Left from entry 0 goes to the
                        // last entry.
                        menuIndex--;
                        if (menuIndex < 0) {
                            menuIndex = owner.menu.length - 1;
                        }
                    }
                    break;

                case Canvas.RIGHT:
                    if (state == 2) {
                        menuIndex++;
                        if (menuIndex > owner.menu.length - 1) {
                            menuIndex = 0;
                        }
                    }
                    break;

                case Canvas.DOWN:
                    if (state == 6 && owner.line < (owner.scr.length - 2)) {
                            owner.line++;
                    }
                    break;

                case Canvas.FIRE:
                   // Fire in state 10 moves from game over to the submit prompt. In state 13 it
                   // means Yes and opens name entry with submission enabled. In state 7 nothing
                   // happens. Everywhere else KeyFire decides.
                   if (state == 10 || state == 7 || state == 13)
                   {
                        if(state == 13){
                              owner.enterName = new Entername(owner);
                              owner.display.setCurrent(owner.enterName);
                              owner.yes = true;
                        }
                        else if(state==10){
                            state = 13;
                            }
                    }
                   else
                        KeyFire();
                   break;

                default : 
                    // The left softkey acts exactly like Fire.
                    if(keyCode == FullCanvas.KEY_SOFTKEY1)
                    {
                         if (state == 10 || state == 7 || state == 13)
                         {
                             if(state == 13){
                                  owner.enterName = new Entername(owner);
                                  owner.display.setCurrent(owner.enterName);
                                  owner.yes = true;
                            }
                            else if(state==10){
                                state = 13;
                                }
                         }
                         else
                            KeyFire();
                    }
		    else if(keyCode == FullCanvas.KEY_SOFTKEY2)
                    {
                        // The right softkey in state 13 means No. The audience count goes into
                        // slot 5, and the player is asked for a name only if it beats one of the
                        // five shown scores; otherwise the menu returns. Either way nothing is
                        // submitted online.
                        if(state == 13)
                        {
                            owner.yes = false;
                            owner.scr[5]=owner.aud;
                                if (owner.aud <= owner.scr[0] && owner.aud <= owner.scr[1] && owner.aud <= owner.scr[2] && owner.aud <= owner.scr[3] && owner.aud <= owner.scr[4]) {
                                        state = 2;
                                        // Leaves the switch, so no name form is shown.
                                        break;
                                }
                                    owner.enterName = new Entername(owner);
                                    owner.display.setCurrent(owner.enterName);
                        }
                    }
		    else
                        break;
                    }
        }

        /**
         * Acts on Fire or the left softkey outside the game-over states: it leaves the splash,
         * runs the selected menu entry, or returns from an information screen.
         */
        public void KeyFire() {
            if (state == 1) {
                state = 2;
            } else if (state == 2) {
                // Entry 0 starts the game canvas in state 10. After a finished game PlayAgain
                // resets the game first; otherwise play resumes where it stopped.
                if (menuIndex == 0) {
                    state = 10;
					if(gameend == 1) {
						PlayAgain();
						gameend=0;
					}
                    owner.display.setCurrent(owner.gameCanvas);
                } else if(menuIndex == 3){
                    // Swaps the label between its two texts and flips sound, and the state stays
                    // on the menu.
                    owner.menu[3] = (owner.menu[3] == "Sound(on)") ? "Sound(off)" : "Sound(on)";
                    owner.sound = !owner.sound;
                    state = 2;
                }
                else if(menuIndex == owner.menu.length-1){
                    // destroyApp stops the timer before the MIDlet reports itself destroyed.
                    owner.destroyApp(false);
                    owner.notifyDestroyed();
                }
                else {
                    // The other entries map to states by adding 2: Game2play (1) to 3, How2play
                    // (2) to 4, Top Score (4) to 6, Hall of Fame (5) to 7 and About (6) to 8.
                    state = menuIndex + 2;
                }
            } 
            else if (state == 3 || state == 4 || state == 6 || state == 8) {
                // Fire on an information screen returns to the menu.
                state = 2;
            }
        }

		 /**
		  * Restores every game variable to its starting value, including a full audience of 25 and
		  * the timing counters, so the next frame spawns a first note as in a new game.
		  */
		 public void PlayAgain(){
			owner.incr=0;owner.rand=0;owner.flag=0;owner.cnt=0;owner.animStep=0;owner.inc=-1;
            owner.disp=1;owner.place = width/2;owner.aud = 25;owner.sp = 25;
            owner.sec = 0;owner.end = 0; owner.scflag = 0;owner.fretv = 0;owner.pl = 0;owner.ypl = 1;
            owner.slot = -1;owner.proc = 0;owner.tag = 0;
			// The hit flags and digit rows are reset for all five columns, which moves the old
			// digits above the visible area.
			for (int i=0;i<5;i++){owner.hit[i]=0;owner.yplace[i]=-5;}
			state=10;
            // Clearing the pause flag means the new game starts running at once.
            gamePaint=0;owner.checkPause=false;
		 }
     }


 }
