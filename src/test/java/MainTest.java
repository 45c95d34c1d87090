/*
 * Tests for the Swing program: it is started through Main.main, its window titled "My Window" is
 * found among the open frames, and its content-pane sliders and button are kept in static fields
 * that every test shares. The tests drive those controls on the event thread and check the labels
 * the program adds, mostly by matching label text against regular expressions. They also call
 * Main.attack, Main.rollDie and Main.getMultiplier directly. Slider indices follow content-pane
 * order: 0 to 2 are the attack count, bonus and armor class, and 3 to 9 are the seven damage
 * types.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MainTest {
    /**
     * Groups are the d20 roll, the bonus, the armor class and the outcome word; matches() requires
     * the whole label to fit.
     */
    private static final Pattern ROLL = Pattern.compile(
            "Rolled an attack of (\\d+) \\+ (\\d+) against an armor class of (\\d+) - (Critical Hit|Attack Hits|Attack Misses)");
    /**
     * The trailing comma and space are part of each damage label, so matches() fails without them.
     */
    private static final Pattern DAMAGE = Pattern.compile("Attack (\\d+) damage: (\\d+), ");

    private static JFrame frame;
    /**
     * Filled in content-pane order, so index 0 is the attack count and index 9 the last damage
     * type.
     */
    private static List<JSlider> sliders = new ArrayList<>();
    /**
     * If the pane held several buttons, the last one found would be kept.
     */
    private static JButton rollButton;

    @BeforeAll
    static void startProgram() throws Exception {
        // Started as a user starts it; the frame is then found among the open windows
        Main.main(new String[0]);
        // Swing components are read only on the event thread; if several frames had this title,
        // the last one would win.
        onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if ("My Window".equals(f.getTitle())) {
                    frame = (JFrame) f;
                }
            }
            for (Component c : components()) {
                if (c instanceof JSlider) {
                    sliders.add((JSlider) c);
                } else if (c instanceof JButton) {
                    rollButton = (JButton) c;
                }
            }
        });
    }

    @Test
    void startShowsTheWindow() throws Exception {
        onEdt(() -> {
            assertTrue(frame.isShowing());
            assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
            // Three numeric sliders plus seven damage-type sliders.
            assertEquals(10, sliders.size());
            assertEquals("Roll Attack", rollButton.getText());
            // The seven damage-type sliders on screen are the ones attack() reads
            assertEquals(Arrays.asList(Main.slashingDamageSlider, Main.forceDamageSlider, Main.fireDamageSlider,
                    Main.radiantDamageSlider, Main.lightningDamageSlider, Main.thunderDamageSlider,
                    Main.poisonDamageSlider), sliders.subList(3, 10));
        });
    }

    @Test
    void slidersShowTheirValuesInTheLabelBesideThem() throws Exception {
        onEdt(() -> {
            int[] newValues = {7, 11, 33};
            for (int i = 0; i < 3; i++) {
                sliders.get(i).setValue(newValues[i]);
                assertEquals(String.valueOf(newValues[i]), labelBeside(sliders.get(i)).getText());
            }
            String[] names = {"Vulnerable", "Normal", "Resistant", "Immune"};
            for (JSlider damageSlider : sliders.subList(3, 10)) {
                for (int position = 1; position <= 4; position++) {
                    damageSlider.setValue(position);
                    assertEquals(names[position - 1], labelBeside(damageSlider).getText());
                }
                // Each damage slider is put back to Normal so that later calls to attack() are not
                // left reading Vulnerable.
                damageSlider.setValue(2);
            }
        });
    }

    @Test
    void rollAttackListsAttacksDamageAndTotal() throws Exception {
        onEdt(() -> {
            // Five attacks with bonus 9 against armor class 18: a d20 of 10 to 19 hits, 20 is
            // critical, and 9 gives 18, which misses.
            sliders.get(0).setValue(5);
            sliders.get(1).setValue(9);
            sliders.get(2).setValue(18);
            boolean[] seen = new boolean[2];
            // New labels are appended after the existing components, so everything from index
            // before onward belongs to this click.
            int before = components().size();
            rollButton.doClick();
            List<Component> firstClick = new ArrayList<>(components().subList(before, components().size()));
            checkResults(texts(firstClick), 5, 9, 18, seen);

            // Later clicks add their results below and keep the first click's labels. They go on
            // until a natural 20 and a total equal to the armor class, which misses, were checked.
            sliders.get(0).setValue(12);
            for (int click = 0; click < 50 && !(seen[0] && seen[1]); click++) {
                int from = components().size();
                rollButton.doClick();
                checkResults(texts(components().subList(from, components().size())), 12, 9, 18, seen);
            }
            assertTrue(seen[0] && seen[1]);
            // The same component objects are still at their old positions, so later clicks append
            // rather than replace.
            assertEquals(firstClick, components().subList(before, before + firstClick.size()));
        });
    }

    @Test
    void attackAddsDamageOfEveryTypeByItsMultiplier() throws Exception {
        onEdt(() -> {
            // Position 4 is Immune with multiplier 0, so every type contributes nothing and the
            // total is always 0.
            setDamageTypes(4);
            for (int n = 0; n < 100; n++) {
                assertEquals(0, Main.attack());
            }

            // Each type alone at Vulnerable doubles its own roll: slashing 12 to 21, the others 4 to 7
            for (JSlider damageSlider : sliders.subList(3, 10)) {
                setDamageTypes(4);
                damageSlider.setValue(1);
                boolean slashing = damageSlider == Main.slashingDamageSlider;
                int low = slashing ? 24 : 8;
                int high = slashing ? 42 : 14;
                for (int n = 0; n < 100; n++) {
                    int damage = Main.attack();
                    // The other six types are Immune here, so the total is just the doubled roll,
                    // which is even.
                    assertTrue(damage >= low && damage <= high && damage % 2 == 0,
                            "vulnerable alone: " + damage);
                }
            }

            setDamageTypes(2);
            for (int n = 0; n < 100; n++) {
                int damage = Main.attack();
                // Slashing 12 to 21 plus six types of 4 to 7 each (24 to 42) gives 36 to 63.
                assertTrue(damage >= 36 && damage <= 63, "all normal: " + damage);
            }
        });
    }

    @Test
    void rollDieAndMultiplierRules() {
        // Indexed by face, so slot 0 stays unused; 2000 rolls make a missing face very unlikely
        // unless the die is wrong.
        boolean[] seen = new boolean[11];
        for (int n = 0; n < 2000; n++) {
            int roll = Main.rollDie(10);
            assertTrue(roll >= 1 && roll <= 10, "d10 rolled " + roll);
            seen[roll] = true;
        }
        for (int face = 1; face <= 10; face++) {
            assertTrue(seen[face], "d10 never rolled " + face);
        }
        // A zero-sided die still yields 1.
        assertEquals(1, Main.rollDie(0));

        assertEquals(2.0, Main.getMultiplier(1));
        assertEquals(1.0, Main.getMultiplier(2));
        assertEquals(0.5, Main.getMultiplier(3));
        assertEquals(0.0, Main.getMultiplier(4));
        // A position outside 1 to 4 falls back to the Normal multiplier.
        assertEquals(1.0, Main.getMultiplier(5));
    }

    // Checks the labels of one click: the attacks, the hit count, the damage rolls and their total.
    // seen[0] is set on a natural 20, seen[1] on a total equal to the armor class.
    private static void checkResults(List<String> texts, int attacks, int bonus, int armorClass, boolean[] seen) {
        // Expected layout: header, one line per attack, hit count, one line per hit, total; for
        // example, 5 attacks with one 20 and one 12 give 3 hits and 11 labels.
        assertEquals("Attacks:", texts.get(0));
        int expectedHits = 0;
        for (int i = 1; i <= attacks; i++) {
            Matcher m = ROLL.matcher(texts.get(i));
            assertTrue(m.matches(), texts.get(i));
            int roll = Integer.parseInt(m.group(1));
            assertTrue(roll >= 1 && roll <= 20, texts.get(i));
            assertEquals(bonus, Integer.parseInt(m.group(2)));
            assertEquals(armorClass, Integer.parseInt(m.group(3)));
            String outcome = "Attack Misses";
            if (roll == 20) {
                outcome = "Critical Hit";
                expectedHits += 2;
            } else if (roll + bonus > armorClass) {
                outcome = "Attack Hits";
                expectedHits += 1;
            }
            assertEquals(outcome, m.group(4));
            seen[0] |= roll == 20;
            seen[1] |= roll + bonus == armorClass;
        }
        assertEquals("Successful Attacks: " + expectedHits, texts.get(attacks + 1));
        int total = 0;
        for (int i = 1; i <= expectedHits; i++) {
            Matcher m = DAMAGE.matcher(texts.get(attacks + 1 + i));
            assertTrue(m.matches(), texts.get(attacks + 1 + i));
            // Damage lines are numbered from 1 in order, one per counted hit, so a critical adds
            // two lines.
            assertEquals(i, Integer.parseInt(m.group(1)));
            total += Integer.parseInt(m.group(2));
        }
        assertEquals("Total Attack Damage: " + total, texts.get(attacks + 2 + expectedHits));
        // Fails if the click produced any extra or missing label.
        assertEquals(attacks + 3 + expectedHits, texts.size());
    }

    /**
     * Puts all seven damage-type sliders at the same position, from 1 (Vulnerable) to 4 (Immune).
     */
    private static void setDamageTypes(int position) {
        for (JSlider damageSlider : sliders.subList(3, 10)) {
            damageSlider.setValue(position);
        }
    }

    private static List<Component> components() {
        return Arrays.asList(frame.getContentPane().getComponents());
    }

    private static JLabel labelBeside(JSlider slider) {
        List<Component> all = components();
        // Relies on each slider's label being the next component in the pane; anything else fails
        // the cast.
        return (JLabel) all.get(all.indexOf(slider) + 1);
    }

    private static List<String> texts(List<Component> labels) {
        List<String> texts = new ArrayList<>();
        for (Component c : labels) {
            // Every result component must be a JLabel, or the cast fails the test.
            texts.add(((JLabel) c).getText());
        }
        return texts;
    }

    // Runs the step on the Swing event thread and rethrows what failed there
    private static void onEdt(Runnable step) throws Exception {
        try {
            SwingUtilities.invokeAndWait(step);
        } catch (InvocationTargetException e) {
            // Assertion failures arrive as AssertionError, so unwrapping them lets JUnit report
            // the original message; other causes stay wrapped.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        }
    }
}
