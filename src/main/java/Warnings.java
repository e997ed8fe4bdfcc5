import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JPanel;

// Warnings class
public class Warnings extends JPanel {
    
    // Services
    static final long   serialVersionUID    = 242441L;

    private Scenario parent;
    private int ExpTime = 3000;     // Warning expiration time (3000 ticks = 30 minutes)
    private String Home;
    private Image[] icons = {null,null};
    private LinkedList<Warning> warnings;
    private boolean placingwarning = false;
    private Warning cursor = null;

    // Warning point breakdown (by icon type - SVR, TOR):
    private int[] cost = {2000,4000};           // make a investment!
    private int[] points = {10000,20000};       // verified warning points
    private int[] leadtime = {100,200};         // points per minute of lead time
    private int[] maint = {50,50};              // points "owed" every minute
    private int[] partpoints = {2000,10000};    // points for partial verification
    private int[] partldtm = {50,100};          // points per minute of lead time (partial)

    // Flag bits: 1 = show icon, 2 = active (placed), 4 = inactive,
    // 8 = self-issued (missed event), 0x10 = verified, 0x20 = partly verified

    // Constructor
    public Warnings(Scenario scn, String h) {
    
        parent = scn;
        Home = h;

        // Warning icons
        icons[0] = parent.loadImage(Home+"/images/lightning.gif");
        icons[1] = parent.loadImage(Home+"/images/tornado.gif");

        warnings = new LinkedList<Warning>();

        // A cursor for when mouse assigns a new warning "location"...
        cursor = new Warning();
    }

    public synchronized void newWarning(int wtype, int x, int y) {

        // Place a new warning on the radar display
        placingwarning = true;

        // Place cursor
        cursor.x = x;
        cursor.y = y;
        cursor.flag = 0;
        cursor.type = wtype;
    }
    
    // Drag warning about radar board...
    public boolean moveNew(int x, int y) {

        // Not synchronized, and it moves the cursor even when nothing is carried. Only the return
        // value decides whether to repaint.
        cursor.x = x;
        cursor.y = y;
        
        // Returning in effect tells us if we need to do a repaint to allow
        // addicion of the new icon to the radar screen
        return placingwarning;
    }
    
    // Place the warning on radar display
    public synchronized void placeWarning(int x, int y) {
        
        if(placingwarning) {
            // Add the warning to the display or just "done"
            if(y < 420) {
                // Need to add to a LinkedList of player warnings
                Warning tmp = new Warning();
                tmp.type = cursor.type;
                // Flag 2 (active, no icon bit) makes paint draw a box and lets findWarning(x,y,2)
                // find it.
                tmp.flag = 2;
                tmp.x = cursor.x;
                tmp.y = cursor.y;
                tmp.issued = parent.curTime;
                // Issue and expiry are in ticks, and 3000 ticks is 30 game minutes.
                tmp.expires = tmp.issued + ExpTime;
                warnings.add(tmp);
                // Pay for the warning...
                parent.score.decr(cost[tmp.type]);
                done();
            } else {
                done();
            }
        }
    }

    // Move warning on radar display
    public synchronized void pickUpWarning(int x, int y) {

        // A warning can be picked up again within a minute of issuance,
        // as long as it has not been verified.
        
        if (placingwarning) {
            // Ignored while a warning is already on the cursor, so the carried one isn't
            // overwritten.
            return;
        }

        int offset = findWarning(x,y,2);
        Warning wrn;

        if (offset >= 0)
        {
            // A recall needs under 100 ticks (one game minute) since issue and neither
            // verification bit 0x10 nor 0x20 set.
            wrn = warnings.get(offset);

            // Permit recall?
            if (parent.curTime-wrn.issued < 100
                && (wrn.flag & 0x30) == 0) {
                // Recall
                int pts = cost[wrn.type];
                // Remove/return warning
                warnings.remove(offset);
                cursor.x = wrn.x;
                cursor.y = wrn.y;
                cursor.type = wrn.type;
                // Refund
                parent.score.incr(pts);
                // Puts the warning back on the cursor. The next left release places it anew,
                // paying the cost again and restarting the issue and expiry times.
                undone();
            }
        }
    }
    
    // Remove warning from display. Within a minute of issuance an
    // unverified warning is recalled and refunded; after that it is
    // expired at the current moment.
    public synchronized void removeWarning(int x, int y) {

        int offset = findWarning(x,y,2);
        Warning wrn;

        if (offset >= 0)
        {
            // After the first minute, 0xfffc clears bits 1 and 2 and bit 4 marks the warning
            // inactive. Verification bits stay, so calcStats still counts it. Setting the expiry
            // to now stops reports at later ticks from hitting it.
            wrn = warnings.get(offset);

            // Permit reversal?
            if (parent.curTime - wrn.issued >= 100) {
                // Expire now
                wrn.flag = (wrn.flag & 0xfffc) | 4;
                wrn.expires = parent.curTime;
            } else {
                // Permit recall?
                if ((wrn.flag & 0x30) == 0) {
                    // Recall
                    int pts = cost[wrn.type];
                    // Remove/return warning
                    warnings.remove(offset);
                    // Unlike pickUpWarning, this doesn't resume placement, so the warning is
                    // simply withdrawn and refunded.
                    cursor.type = wrn.type;
                    // Refund
                    parent.score.incr(pts);
                }
            }
        }
    }

    // Clear warning icons from the display
    public synchronized void clear()
    {
        warnings.clear();
    }

    // Remove warning icon from mouse cursor
    public synchronized void done() {
        placingwarning = false;
    }

    // Resume the warning placement process
    public synchronized void undone() {
        placingwarning = true;
    }

    // Report warning scoring outcome for damage verification
    public synchronized int verify(DamageReport dmg) {
    
        // Check to see if the damage report is within the bounds of
        // a warning
        boolean nowarning = true;
        int award[] = { 0,0 };
        int t = 0;
        Warning wrn;
        Warning part = null;    // warning partly verified by this report, and its state before
        int partflag = 0, partver = 0;

        // Types 0 and 1 are SVR and TOR damage, 2 and 3 retract an SVR or TOR report through
        // refund(), and anything else scores 0.
        if(dmg.type < 0 || dmg.type > 3) {
            return 0;
        }

        if (dmg.type > 1) {
            // "Refund" some warning activity
            return refund(dmg);
        }

        // Walk the warning list. Note that it may be possible (not
        // likely) that a single event could fall within warning areas.
        for(int i=0;i<warnings.size();i++) {

            // Get Warning
            wrn = warnings.get(i);

            // Check for hit
            // Because warning icon is 50x50 but really only needs to be
            // positioned well within the box to be proper.
            if (dmg.x >= (wrn.x - 3) && dmg.x <= (wrn.x + 53)
                && dmg.y >= (wrn.y - 3) && dmg.y <= (wrn.y + 53)
                && wrn.issued <= dmg.time && wrn.expires >= dmg.time) {

                // Hit!
                nowarning = false;

                // Get number of minutes lead time...
                t = (dmg.time - wrn.issued) / 100;

                // A hit needs the report within 3 pixels of the 50x50 box and its time within
                // issued..expires inclusive, whatever the flag. t is whole minutes of lead, e.g.
                // issued 1200 and report 1750 give 5.
                if (dmg.type == wrn.type) {
                    // Verification (if no previous verification)
                    if(award[wrn.type] == 0) {
                        // Only the first overlapping warning of each type gets here, so a later
                        // box of that type is neither flagged nor paid.
                        wrn.flag = wrn.flag | 0x10;
                        if (wrn.ver[dmg.type] == 0)
                            wrn.ver[dmg.type] = dmg.time;
                        // For example, a TOR verified with 5 minutes lead pays 20000 + 200*5 =
                        // 30000.
                        award[wrn.type] = points[wrn.type]+leadtime[wrn.type]*t;
                    }
                } else {
                    // Partial verification (if no previous verification)
                    if(award[wrn.type] == 0) {
                        part = wrn;
                        partflag = wrn.flag;
                        partver = wrn.ver[dmg.type];
                        wrn.flag = wrn.flag | 0x20;
                        if (wrn.ver[dmg.type] == 0)
                            wrn.ver[dmg.type] = dmg.time;
                        // A wrong type still earns partial credit by the warning's own type, e.g.
                        // an SVR box hit by tornado damage at 5 minutes pays 2000 + 50*5 = 2250.
                        award[wrn.type] = partpoints[wrn.type]+partldtm[wrn.type]*t;
                    }
                }
            }
        }

        if (nowarning) {

            // Add the missed event to the display & apply the penalty
            wrn = new Warning();
            wrn.flag = 8 | 1;
            // Centres a 50x50 box on the event.
            wrn.x = dmg.x - 25;
            wrn.y = dmg.y - 25;
            wrn.type = dmg.type;
            wrn.issued = parent.curTime;
            // Expiring at issue makes maint() turn it inactive at the next minute charge.
            wrn.expires = wrn.issued;
            wrn.ver[wrn.type] = wrn.issued; // verified when issued
            warnings.add(wrn);
            // The penalty equals the full verified award: -10000 for SVR, -20000 for TOR.
            return -points[dmg.type];
        }

        // A correct-type verification cancels any partial award of the other type, so the report
        // pays only the full verification and the partly verified warning is left as it was.
        if(award[dmg.type] > 0) {
            // Discount other awards
            award[1-dmg.type] = 0;
            if (part != null) {
                part.flag = partflag;
                part.ver[dmg.type] = partver;
            }
        }

        // Pay up
        return award[0] + award[1];
    }

    // Do the math for warning stats
    public synchronized Statistics calcStats()
    {
        int[] leadtime = { 0,0 };
        Statistics result = new Statistics();
        Warning w;
        
        // With no entries, every count and percentage stays zero.
        if (warnings.size() == 0) {
            // Done
            return result;
        }

        // Add up the totals first
        for(int i=0;i<warnings.size();i++) {

            // Get warning
            w = warnings.get(i);

            // "Generate statistics" for warning icon
            if((w.flag & 8) == 8) {
                result.missed[w.type] += 1;
            } else {
                result.issued[w.type] += 1;
                if ((w.flag & 0x30) > 0) {
                    result.verified[w.type] += 1;
                    // Ticks from issue to each verification. 99999 stands in for an unset slot
                    // (ver 0), so the earliest set slot wins.
                    int ltm0 = (w.ver[0] > 0) ? w.ver[0] - w.issued : 99999;
                    int ltm1 = (w.ver[1] > 0) ? w.ver[1] - w.issued : 99999;
                    leadtime[w.type] += (ltm0 < ltm1) ? ltm0 : ltm1;
                } else {
                    result.nonverified[w.type] += 1;
                }
            }
        }
        
        // Calculate final stats
        double denom = total(result.verified) + total(result.missed);
        // Percentages truncate, e.g. 3 verified and 1 missed give a POD of 75.
        result.pod = (denom > 0) ? (int)((total(result.verified)/denom)*100) : 0;
        denom = total(result.issued);
        // FAR counts issued warnings that were never verified, fully or partly.
        result.far = (denom > 0) ? (int)((total(result.nonverified)/denom)*100) : 0;
        denom = total(result.issued) + total(result.missed);
        // CSI is verified warnings over issued plus missed.
        result.csi = (denom > 0) ? (int)((total(result.verified)/denom)*100) : 0;
        
        // Per type leadtimes
        denom = result.verified[0] + result.missed[0];
        // The lead sum is in ticks and misses count as zero lead, e.g. 1500 ticks over 2 verified
        // and 1 missed gives 5 minutes.
        result.leadtime[0] = (denom > 0) ? leadtime[0]/(result.verified[0] + result.missed[0])/100 : 0;
        denom = result.verified[1] + result.missed[1];
        result.leadtime[1] = (denom > 0) ? leadtime[1]/(result.verified[1] + result.missed[1])/100 : 0;

        return result;
    }
    
    // Handle a retraction report: refund a self-issued (missed) warning,
    // or take back the points awarded for verified warnings.
    private int refund(DamageReport dmg) {

        Warning wrn;
        // Retraction type 2 maps to SVR index 0, and 3 maps to TOR index 1.
        int i = dmg.type - 2;   // Damage type offset in cost structure
        int pts = 0;
        int ltm = 0;
        
        // Check for warnings affected by this damage
        for(int j=0;j<warnings.size();j++) {

            // Note that there's a possibility (slight) that a single event
            // could be within more than one warning box.
            wrn = warnings.get(j);

            if (dmg.x >= (wrn.x - 3) && dmg.x <= (wrn.x + 53)
                && dmg.y >= (wrn.y - 3) && dmg.y <= (wrn.y + 53)) {

                // Only the first missed entry in the box is removed and refunded. Returning at
                // once also avoids walking the list just shortened.
                if((wrn.flag & 8) == 8) {
                    // Remove the missed event
                    warnings.remove(j);
                    // Full refund!
                    return points[i];
                }
                
                // Take back the verification award
                if ((wrn.flag & 0x10) == 0x10) {
                    // Recomputes the full award from the stored verification time, e.g. a TOR with
                    // 500 ticks lead returns 20000 + 200*5.
                    ltm = (wrn.ver[wrn.type] - wrn.issued)/100;
                    pts += points[i] + leadtime[i]*ltm;
                    // Clear verification
                    wrn.flag = wrn.flag - 0x10;
                    wrn.ver[wrn.type] = 0;
                } else if ((wrn.flag & 0x20) == 0x20) {
                    // A partial award was recorded in the other type's slot, so its time is read
                    // from there.
                    ltm = (wrn.ver[1-wrn.type] - wrn.issued)/100;
                    pts += partpoints[wrn.type] + partldtm[wrn.type]*ltm;
                    // Clear partial verification
                    wrn.flag = wrn.flag - 0x20;
                    wrn.ver[1-wrn.type] = 0;
                }
            }
        }
        
        // Now we'll return a negative of the total of possible refunds:
        return -pts;
    }
    
    private double total(int[] arr) {
        // Summing as floating point keeps the percentage divisions in calcStats from truncating to
        // zero.
        float d = 0;
        for (int i=0; i<arr.length; i++) {
            d += arr[i];
        }
        return d;
    }

    // Locate a Warning record
    private int findWarning(int x, int y, int flag) {

        Warning tmp;
        
        // Do from the biggest to smallest assuming the most recent
        // is on the top of the stack
        for(int i=warnings.size()-1;i>=0;i--) {

            // Searching from the end picks the latest entry, which paint draws last and therefore
            // on top.
            tmp = warnings.get(i);

            // flag is a bit mask, and callers pass 2 so only active warnings match.
            if((tmp.flag & flag) > 0) {

                // The match uses the exact 50x50 box, inclusive, without the 3 pixel margin
                // verify() allows.
                int left = tmp.x;
                int right = left + 50;
                int top = tmp.y;
                int bottom = top + 50;

                if (left <= x && right >= x
                    && top <= y && bottom >= y) {

                    return i;
                }
            }
        }
        return -1;
    }
    
    // Maintenance points charged for open warnings
    public synchronized int maint() {

        int owed = 0;
        Warning wrn;
        int curTime = parent.curTime;

        // Total up the maintenance cost for all active warnings
        for(int i=0;i<warnings.size();i++) {

            wrn = warnings.get(i);

            // Active warnings owe maintenance every minute, including the minute they expire.
            if((wrn.flag & 2) == 2) {
                owed += maint[wrn.type];
                
                // Expires the warning?
                if (curTime >= wrn.expires) {
                    // Adding 2 carries the set bit 2 into bit 4 and keeps the other bits, e.g.
                    // 0x12 becomes 0x14.
                    wrn.flag += 2;
                }

            } else if((wrn.flag & 8) == 8) {
                
                // Expires the warning?
                if (curTime >= wrn.expires) {
                    // Missed entries carry no charge and go inactive at the first check after
                    // their issue tick.
                    wrn.flag = (wrn.flag & 0xfffc) | 4;
                }
            }
        }
        return owed;
    }

    // Paint everything
    public void paint(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;
        
        // Place the warning icons within the box
        g2d.drawImage(icons[0],0,470,null);
        g2d.drawImage(icons[1],52,470,null);

        // If new warning being placed, draw it at the cursor
        if (placingwarning) {
            // Drawn before the done check, so a carried warning stays visible after the scenario
            // ends.
            g2d.drawImage(icons[cursor.type],cursor.x,cursor.y,null);
        }

        // Quick return if scenario is now expired
        if(parent.isDone()) {
            return;
        }

        Rectangle2D.Float r1;             // outer box edge
        Rectangle2D.Float r2;             // inner box edge
        Font f = new Font("Serif",Font.BOLD,30);
        Warning wrn;

        // Draw warnings
        Color clr;
        int curTime = parent.curTime;
        int tLeft;

        // Paint all other warnings found
        for(int i=0;i<warnings.size();i++) {

            // Get warning
            wrn = warnings.get(i);

            // Minutes left until expiration
            tLeft = (wrn.expires/100 - curTime/100);

            // Bit 1 draws the icon, while a box needs bit 2 and time left. Entries with neither
            // are not drawn.
            if((wrn.flag & 1) == 1) {

                g2d.drawImage(icons[wrn.type],wrn.x,wrn.y,null);

            } else if((wrn.flag & 2) == 2 && tLeft > 0) {

                // Color based on warning type, changed near expiration
                clr = (wrn.type == 0) ? Color.white : Color.red;
                // Under 6 minutes the box turns yellow (SVR) or magenta (TOR) and shows the
                // countdown.
                if (tLeft < 6) {
                    clr = (wrn.type == 0) ? Color.yellow : Color.magenta;
                }

                // Draw a warning box
                r1 = new Rectangle2D.Float(wrn.x,wrn.y,50f,50f);
                r2 = new Rectangle2D.Float(wrn.x+1,wrn.y+1,48f,48f);

                g2d.setColor(clr);
                g2d.draw(r1);
                g2d.draw(r2);

                // ...and an inner countdown numeral
                if (tLeft < 6 && tLeft > 0) {
                    g2d.setFont(f);
                    g2d.drawString(String.valueOf(tLeft),wrn.x+2,wrn.y+25);
                }
            }
        }
    }
}
