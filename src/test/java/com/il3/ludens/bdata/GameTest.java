/*
 * Tests Game's rules on parsed XML alone, without screens or server. game(n) builds n questions,
 * each with answer 0 right and answer 1 wrong, and answer() plays one turn the way the validate
 * button does: toggle, validate, drop the question, advance. One test traces the score over a
 * streak and the other checks getCurrentFeedback after each answer, the last one included.
 */
package com.il3.ludens.bdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.il3.ludens.bdata.logica.Game;
import com.il3.ludens.bdata.models.Feedbacks;
import com.il3.ludens.bdata.models.Modulo;
import com.il3.ludens.bdata.models.Modulos;
import com.il3.ludens.bdata.models.Preguntas;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/** The rules of a game: scoring, validation and the feedback of the question just answered. */
public class GameTest {

    /** A game of n questions, each with one right and one wrong answer. */
    private static Game game(int n) throws Exception {
        StringBuilder xml = new StringBuilder("<preguntas>");
        for (int i = 0; i < n; i++) {
            xml.append("<pregunta><enunciado>P").append(i).append("</enunciado><respuestas>")
                    .append("<respuesta correcta=\"true\">si</respuesta><respuesta>no</respuesta></respuestas>")
                    .append("<feedbacks><feedback_ok>ok").append(i).append("</feedback_ok><feedback_ko>ko")
                    .append(i).append("</feedback_ko></feedbacks></pregunta>");
        }
        Game game = new Game(new Modulos());
        // The empty Modulos and Modulo only give the game a module list and a module to add the
        // parsed questions under.
        game.addPreguntas(new Modulo(), new Persister().read(Preguntas.class, xml.append("</preguntas>").toString()));
        return game;
    }

    /** Checks the given answers and validates, as the validate button does. */
    private static boolean answer(Game game, boolean right, boolean wrong) {
        // Answer 0 is the one marked correcta; answer 1 has no attribute.
        if (right) game.getCurrentQuestion().respuestas.getList().get(0).clickResponse();
        if (wrong) game.getCurrentQuestion().respuestas.getList().get(1).clickResponse();
        boolean correct = game.validateCurrentQuestion();
        // Dropping the answered question before advancing is the order a turn follows;
        // getCurrentFeedback is read only after both steps.
        game.removeCurrentQuestion();
        game.nextQuestion();
        return correct;
    }

    @Test
    public void aStreakScoresMoreEachTimeAndAWrongAnswerEndsIt() throws Exception {
        Game game = game(5);
        answer(game, true, false);
        // Streak trace: 10, then +20 = 30; checking both answers, or none, counts as wrong, ends
        // the streak and leaves 30; the next right answer starts again at +10 = 40.
        assertEquals(10, game.getScore());
        answer(game, true, false);
        assertEquals(30, game.getScore());
        assertFalse(answer(game, true, true));
        assertFalse(answer(game, false, false));
        assertEquals(30, game.getScore());
        answer(game, true, false);
        assertEquals(40, game.getScore());
    }

    @Test
    public void feedbackIsTheAnsweredQuestionsUpToTheLast() throws Exception {
        // n of 1 and 2 covers answering a single question and a last question that follows
        // another, each with no question left afterwards.
        for (int n = 1; n <= 2; n++) {
            Game game = game(n);
            for (int i = 0; i < n; i++) {
                Feedbacks answered = game.getCurrentQuestion().feedbacks;
                answer(game, true, false);
                assertSame(answered, game.getCurrentFeedback());
            }
        }
    }
}
