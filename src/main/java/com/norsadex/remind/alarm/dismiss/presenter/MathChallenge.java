/*
 * Runs a two-step arithmetic puzzle that must be solved to dismiss an alarm. startChallenge
 * generates both problems at once and shows the addition. The digit methods build an answer of up
 * to six digits, and submitAnswer compares it with the answer for the current stage. A correct sum
 * moves on to the multiplication, and a correct product calls host.dismissAlarm. A wrong answer
 * turns the answer red. After every submit the typed digits are cleared and, unless the alarm is
 * vibration-only, a feedback vibration plays. startChallenge must run before any input method,
 * because it creates input.
 */
package com.norsadex.remind.alarm.dismiss.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.SolveMathView;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class MathChallenge {

    /**
     * Addend 1 + addend 2 - addend3 = answer
     *
     * [0]: addend 1
     * [1]: addend 2
     * [2]: addend 3
     * [3]: answer
     */
    private List<Integer> addends;
    /**
     * Factor 1 * factor 2 - factor 3 = answer
     *
     * [0]: factor 1
     * [1]: factor 2
     * [2]: factor 3
     * [3]: answer
     */
    private List<Integer> factors;

    //1: addend; 2: factor
    private int stage;
    /**
     * Holds at most six digits, so Long.valueOf never overflows: the largest value is 999999.
     */
    private StringBuffer input;

    private SolveMathView host;

    public MathChallenge(SolveMathView host) {
        this.host = host;
    }

    /**
     * The name is set only when the alarm exists and has a non-empty name.
     */
    public void startChallenge() {
        Alarm alarm = host.getAlarm();
        if (alarm != null && !TextUtils.isEmpty(alarm.getName())) {
            host.setName(alarm.getName());
        }

        ProblemGenerator problemGenerator = new ProblemGenerator();
        addends = problemGenerator.generateSum();
        factors = problemGenerator.generateProduct();

        input = new StringBuffer();

        showAddition();
    }

    private void showAddition() {
        stage = 1;
        // For addends [42, 150, 30, 162] the question reads "42+150-30=", with no spaces.
        StringBuffer buffer = new StringBuffer();
        buffer.append(addends.get(0)).append("+").append(addends.get(1));
        buffer.append("-").append(addends.get(2)).append("=");
        host.setQuestion(buffer.toString());
    }

    private void showMultiplication() {
        stage = 2;

        StringBuffer buffer = new StringBuffer();
        buffer.append(factors.get(0)).append("*").append(factors.get(1));
        buffer.append("-").append(factors.get(2)).append("=");
        host.setQuestion(buffer.toString());
    }

    /**
     * Each digit method appends only while fewer than six digits are held, so a seventh press is
     * ignored.
     */
    public void inputOne() {
        if (input.length() < 6) {
            input.append(1);
            host.setAnswer(input.toString());
        }
    }

    public void inputTwo() {
        if (input.length() < 6) {
            input.append(2);
            host.setAnswer(input.toString());
        }
    }

    public void inputThree() {
        if (input.length() < 6) {
            input.append(3);
            host.setAnswer(input.toString());
        }
    }

    public void inputFour() {
        if (input.length() < 6) {
            input.append(4);
            host.setAnswer(input.toString());
        }
    }

    public void inputFive() {
        if (input.length() < 6) {
            input.append(5);
            host.setAnswer(input.toString());
        }
    }

    /**
     * On empty input the displayed answer is still cleared.
     */
    public void deleteDigit() {
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
            host.setAnswer(input.toString());
        } else {
            host.setAnswer("");
        }
    }

    public void inputSix() {
        if (input.length() < 6) {
            input.append(6);
            host.setAnswer(input.toString());
        }
    }

    public void inputSeven() {
        if (input.length() < 6) {
            input.append(7);
            host.setAnswer(input.toString());
        }
    }

    public void inputEight() {
        if (input.length() < 6) {
            input.append(8);
            host.setAnswer(input.toString());
        }
    }

    public void inputNine() {
        if (input.length() < 6) {
            input.append(9);
            host.setAnswer(input.toString());
        }
    }

    public void inputZero() {
        if (input.length() < 6) {
            input.append(0);
            host.setAnswer(input.toString());
        }
    }

    /**
     * Empty input does nothing, not even the feedback vibration. For example, in stage 1 with
     * answer 162, typing "162" moves to the multiplication and blanks the field.
     */
    public void submitAnswer() {
        if (input.length() > 0) {
            Long inputNum = Long.valueOf(input.toString());

            switch (stage) {
                case 1: {
                    // The int answer is widened to long for the comparison.
                    if (inputNum.longValue() == addends.get(3).intValue()) {
                        showMultiplication();
                        host.setAnswer("");
                    } else {
                        host.setAnswerColor(Color.RED);
                    }
                    break;
                }
                case 2: {
                    if (inputNum.longValue() == factors.get(3).intValue()) {
                        host.dismissAlarm();
                    } else {
                        host.setAnswerColor(Color.RED);
                    }
                    break;
                }
            }

            // Cleared after every submit, right or wrong. A wrong answer stays on screen until the
            // next digit replaces it.
            input.delete(0, input.length());

            Alarm alarm = host.getAlarm();
            // no feedback vibration for vibration-only alarms
            if (alarm != null && 1 != alarm.getSoundType()) {
                CommonUtils.vibrate();
            }
        }
    }

    private class ProblemGenerator {

        /**
         * With draws between these bounds, the answer stays between 10+100-99=11 and
         * 99+199-10=288, so it is always positive.
         */
        public List<Integer> generateSum() {
            int addend1 = RandomUtils.randomInt(10, 99);
            int addend2 = RandomUtils.randomInt(100, 199);
            int addend3 = RandomUtils.randomInt(10, 99);

            List<Integer> numbers = new ArrayList<Integer>(4);
            numbers.add(addend1);
            numbers.add(addend2);
            numbers.add(addend3);
            numbers.add(addend1 + addend2 - addend3);

            return numbers;
        }

        /**
         * With draws between these bounds, the answer stays between 100*2-99=101 and 199*5-10=985.
         */
        public List<Integer> generateProduct() {
            int factor1 = RandomUtils.randomInt(100, 199);
            int factor2 = RandomUtils.randomInt(2, 5);
            int factor3 = RandomUtils.randomInt(10, 99);

            List<Integer> numbers = new ArrayList<Integer>(4);
            numbers.add(factor1);
            numbers.add(factor2);
            numbers.add(factor3);
            numbers.add(factor1 * factor2 - factor3);

            return numbers;
        }
    }

}
