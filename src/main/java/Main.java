/*
 * Builds a Swing window of sliders for attack count, attack bonus, armor class and seven damage
 * types, plus a button that rolls attacks and damage with the current settings. Each click of the
 * button reads the attack, bonus and armor class sliders, rolls a d20 per attack and counts hits,
 * with a natural 20 counting twice. It then calls attack() once per counted hit, and attack()
 * reads the seven static damage sliders to scale each die roll through getMultiplier. Results go
 * to standard output and are also appended as labels to the same frame.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Main {
    /**
     * Each damage slider holds a position from 1 to 4 that getMultiplier turns into a factor. They
     * are static because the static attack() reads them at roll time, so moving a slider between
     * clicks changes later damage. main must assign them before attack() runs, which holds because
     * the button is added only after all seven exist.
     */
    public static JSlider slashingDamageSlider;
    public static JSlider forceDamageSlider;
    public static JSlider fireDamageSlider;
    public static JSlider radiantDamageSlider;
    public static JSlider lightningDamageSlider;
    public static JSlider thunderDamageSlider;
    public static JSlider poisonDamageSlider;

    /**
     * Builds every component in one pass, adding a caption, slider and value label for each
     * setting in order. FlowLayout places them left to right and wraps them in that order.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("My Window");
        frame.setSize(400, 300);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new FlowLayout());

        // Create a slider
        JSlider attackSlider = new JSlider(1, 12, 4);

        // Create a label to display the selected number of attacks
        JLabel numAttacksLabel = new JLabel(String.valueOf(attackSlider.getValue()));

        // Add a change listener to the slider to update the label
        attackSlider.addChangeListener(new ChangeListener() {
            // The value label is set only here and at creation, so it stays in step with the
            // slider only through this listener.
            public void stateChanged(ChangeEvent e) {
                numAttacksLabel.setText(String.valueOf(attackSlider.getValue()));
            }
        });

        // Add components to the frame
        frame.add(new JLabel("Number of attacks:"));
        frame.add(attackSlider);
        frame.add(numAttacksLabel);

        //weapon damage
        JSlider attackBonusSlider = new JSlider(1, 20, 17);
        // The label starts from the slider's own value and shows 17 before any change. This slider
        // is captioned as weapon damage, but the button uses its value as the bonus added to each
        // d20 roll.
        JLabel attackBonusLabel = new JLabel(String.valueOf(attackBonusSlider.getValue()));
        attackBonusSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                attackBonusLabel.setText(String.valueOf(attackBonusSlider.getValue()));
            }
        });
        frame.add(new JLabel("Weapon damage:"));
        frame.add(attackBonusSlider);
        frame.add(attackBonusLabel);

        // Create a label for the armor class and a slider
        JSlider armorClassSlider = new JSlider(1, 40, 20);
        // Armor class ranges from 1 to 40 and starts at 20; a roll hits only if roll plus bonus is
        // strictly greater than this value.
        JLabel armorClassLabel = new JLabel(String.valueOf(armorClassSlider.getValue()));
        armorClassSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                armorClassLabel.setText(String.valueOf(armorClassSlider.getValue()));
            }
        });
        frame.add(new JLabel("Armor class:"));
        frame.add(armorClassSlider);
        frame.add(armorClassLabel);

        //slashing damage
        slashingDamageSlider = new JSlider(1, 4, 2);
        // The label starts as "Normal" to match the default position 2, because the listener only
        // fires once the value changes.
        JLabel slashingDamageLabel = new JLabel("Normal");
        slashingDamageSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Positions map as 1 Vulnerable, 2 Normal, 3 Resistant and 4 Immune, the same
                // positions getMultiplier turns into 2.0, 1.0, 0.5 and 0.0. If one mapping is
                // changed, the other must change with it.
                int value = slashingDamageSlider.getValue();
                if (value == 1) {
                    slashingDamageLabel.setText("Vulnerable");
                } else if (value == 2) {
                    slashingDamageLabel.setText("Normal");
                } else if (value == 3) {
                    slashingDamageLabel.setText("Resistant");
                } else if (value == 4) {
                    slashingDamageLabel.setText("Immune");
                }
            }
        });
        frame.add(new JLabel("Slashing Damage:"));
        frame.add(slashingDamageSlider);
        frame.add(slashingDamageLabel);

        //force damage
        forceDamageSlider = new JSlider(1, 4, 2);
        JLabel forceDamageLabel = new JLabel("Normal");
        // Uses the same position-to-text mapping as the slashing slider; the label text is for
        // display only, since attack() reads the slider value.
        forceDamageSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int value = forceDamageSlider.getValue();
                if (value == 1) {
                    forceDamageLabel.setText("Vulnerable");
                } else if (value == 2) {
                    forceDamageLabel.setText("Normal");
                } else if (value == 3) {
                    forceDamageLabel.setText("Resistant");
                } else if (value == 4) {
                    forceDamageLabel.setText("Immune");
                }
            }
        });
        frame.add(new JLabel("Force Damage:"));
        frame.add(forceDamageSlider);
        frame.add(forceDamageLabel);

        //fire damage
        fireDamageSlider = new JSlider(1, 4, 2);
        JLabel fireDamageLabel = new JLabel("Normal");
        fireDamageSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int value = fireDamageSlider.getValue();
                if (value == 1) {
                    fireDamageLabel.setText("Vulnerable");
                } else if (value == 2) {
                    fireDamageLabel.setText("Normal");
                } else if (value == 3) {
                    fireDamageLabel.setText("Resistant");
                } else if (value == 4) {
                    fireDamageLabel.setText("Immune");
                }
            }
        });
        frame.add(new JLabel("Fire Damage:"));
        frame.add(fireDamageSlider);
        frame.add(fireDamageLabel);

        //radiant damage
        radiantDamageSlider = new JSlider(1, 4, 2);
        JLabel radiantDamageLabel = new JLabel("Normal");
        radiantDamageSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int value = radiantDamageSlider.getValue();
                if (value == 1) {
                    radiantDamageLabel.setText("Vulnerable");
                } else if (value == 2) {
                    radiantDamageLabel.setText("Normal");
                } else if (value == 3) {
                    radiantDamageLabel.setText("Resistant");
                } else if (value == 4) {
                    radiantDamageLabel.setText("Immune");
                }
            }
        });
        frame.add(new JLabel("Radiant Damage:"));
        frame.add(radiantDamageSlider);
        frame.add(radiantDamageLabel);

        //lightning damage
        lightningDamageSlider = new JSlider(1, 4, 2);
        JLabel lightningDamageLabel = new JLabel("Normal");
        lightningDamageSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int value = lightningDamageSlider.getValue();
                if (value == 1) {
                    lightningDamageLabel.setText("Vulnerable");
                } else if (value == 2) {
                    lightningDamageLabel.setText("Normal");
                } else if (value == 3) {
                    lightningDamageLabel.setText("Resistant");
                } else if (value == 4) {
                    lightningDamageLabel.setText("Immune");
                }
            }
        });
        frame.add(new JLabel("Lightning Damage:"));
        frame.add(lightningDamageSlider);
        frame.add(lightningDamageLabel);

        //thunder damage
        thunderDamageSlider = new JSlider(1, 4, 2);
        JLabel thunderDamageLabel = new JLabel("Normal");
        thunderDamageSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int value = thunderDamageSlider.getValue();
                if (value == 1) {
                    thunderDamageLabel.setText("Vulnerable");
                } else if (value == 2) {
                    thunderDamageLabel.setText("Normal");
                } else if (value == 3) {
                    thunderDamageLabel.setText("Resistant");
                } else if (value == 4) {
                    thunderDamageLabel.setText("Immune");
                }
            }
        });
        frame.add(new JLabel("Thunder Damage:"));
        frame.add(thunderDamageSlider);
        frame.add(thunderDamageLabel);

        //poison damage
        poisonDamageSlider = new JSlider(1, 4, 2);
        JLabel poisonDamageLabel = new JLabel("Normal");
        poisonDamageSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int value = poisonDamageSlider.getValue();
                if (value == 1) {
                    poisonDamageLabel.setText("Vulnerable");
                } else if (value == 2) {
                    poisonDamageLabel.setText("Normal");
                } else if (value == 3) {
                    poisonDamageLabel.setText("Resistant");
                } else if (value == 4) {
                    poisonDamageLabel.setText("Immune");
                }
            }
        });
        frame.add(new JLabel("Poison Damage:"));
        frame.add(poisonDamageSlider);
        frame.add(poisonDamageLabel);

        // Create a button to run the program and display the results
        JButton rollButton = new JButton("Roll Attack");
        // Runs on every click. New labels are appended and never removed, so results from earlier
        // clicks stay in the frame below the controls.
        rollButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Random random = new Random();

                // The slider values are read at click time, so the latest settings apply to each
                // roll.
                int numRolls = attackSlider.getValue();
                int armorClass = armorClassSlider.getValue();
                int attackBonus = attackBonusSlider.getValue();
                int successfulAttacks = 0;

                frame.add(new JLabel("Attacks:"));
                for (int i = 0; i < numRolls; i++) {
                    // nextInt(20) returns 0 to 19, so adding 1 gives a d20 result from 1 to 20.
                    int roll = random.nextInt(20) + 1;
                    int attack = roll + attackBonus;
                    String attackMessage = "Rolled an attack of " + roll + " + " + attackBonus + " against an armor class of " + armorClass;
                    System.out.print("Rolled an attack of " + roll + " + " + attackBonus + " against an armor class of " + armorClass);
                    // A natural 20 is checked before the armor class comparison, so it adds two
                    // hits whatever the total. For example, roll 20 with bonus 17 against AC 40
                    // still counts as a critical hit.
                    if (roll == 20) {
                        attackMessage = attackMessage + " - Critical Hit";
                        System.out.println(" - Critical Hit");
                        successfulAttacks += 2;
                    } else if (attack > armorClass) {
                        attackMessage = attackMessage + " - Attack Hits";
                        System.out.println(" - Attack Hits");
                        successfulAttacks += 1;
                    } else {
                        attackMessage = attackMessage + " - Attack Misses";
                        System.out.println(" - Attack Misses");
                    }

                    frame.add(new JLabel(attackMessage));
                }

                System.out.println("Successful Attacks: " + successfulAttacks);
                frame.add(new JLabel("Successful Attacks: " + successfulAttacks));

                int totalDamage = 0;
                // Loops once per counted hit, so a critical hit produces two separate attack()
                // rolls. With zero hits the loop is skipped and the total stays 0.
                for (int i = 1; i <= successfulAttacks; i++) {
                    int damage = attack();
                    System.out.println("Attack " + i + " damage: " + damage);
                    frame.add(new JLabel("Attack " + i + " damage: " + damage + ", "));
                    totalDamage += damage;
                }

                System.out.println("Total Attack Damage: " + totalDamage);
                frame.add(new JLabel("Total Attack Damage: " + totalDamage));

                frame.setVisible(true);
            }
        });
        frame.add(rollButton);
        frame.setVisible(true);
    }

    /**
     * Sums seven terms, one per damage slider. The slashing term is a d10 plus 11, giving 12 to
     * 21. Each other term is a d4 plus 3, giving 4 to 7. Each term is multiplied and floored on
     * its own before adding. For example, a resistant 7 becomes 3.5 and then 3, and an immune term
     * adds 0. With all sliders at Normal, one call returns 36 to 63.
     */
    public static int attack() {
        int damage = 0;
        // Compound assignment casts the double sum back to int. The value is already whole after
        // Math.floor, so nothing more is lost.
        damage += Math.floor((rollDie(10) + 11) * getMultiplier(slashingDamageSlider.getValue()));
        damage += Math.floor((rollDie(4) + 3) * getMultiplier(forceDamageSlider.getValue()));
        damage += Math.floor((rollDie(4) + 3) * getMultiplier(fireDamageSlider.getValue()));
        damage += Math.floor((rollDie(4) + 3) * getMultiplier(radiantDamageSlider.getValue()));
        damage += Math.floor((rollDie(4) + 3) * getMultiplier(lightningDamageSlider.getValue()));
        damage += Math.floor((rollDie(4) + 3) * getMultiplier(thunderDamageSlider.getValue()));
        damage += Math.floor((rollDie(4) + 3) * getMultiplier(poisonDamageSlider.getValue()));
        return damage;
    }

    // Rolls a die once, rerolling once on a 1 or 2
    public static int rollDie(int sides) {
        // A new Random is made on every call, as in the button listener.
        Random random = new Random();
        // Clamping to at least 1 keeps the nextInt bound positive, since nextInt throws for a
        // bound of zero or less. With a bound of 1 the result is always 1.
        int faces = Math.max(sides, 1);
        int dice = random.nextInt(faces) + 1;
        // Only one reroll happens, and its result is kept even if it is again 1 or 2. The result
        // therefore stays in the range 1 to sides, which keeps attack()'s term ranges valid.
        if (dice <= 2) {
            dice = random.nextInt(faces) + 1;
        }
        return dice;
    }

    /**
     * Turns a slider position into a damage factor. Position 2 and any other value outside 1, 3
     * and 4 fall to the default of 1.0.
     */
    public static double getMultiplier(int position) {
        switch (position) {
            case 1:
                return 2.0; //vulnerable
            case 3:
                return 0.5; //resistant
            case 4:
                return 0.0; //immune
            default:
                return 1.0; //Normal by default, just in case
        }
    }
}
