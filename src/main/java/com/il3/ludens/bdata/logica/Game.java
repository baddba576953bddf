/*
 * Holds the state of one quiz run: a pool of questions merged from modules, lives, a question
 * counter, and a score that grows with streaks of correct answers. Callers add questions with
 * addPreguntas first, since the pool starts null. They then repeat getCurrentQuestion,
 * validateCurrentQuestion, removeCurrentQuestion and nextQuestion until isFinished. Questions are
 * drawn at random, and removing an answered one keeps it from being drawn again.
 */
package com.il3.ludens.bdata.logica;

import com.il3.ludens.bdata.MainApp;
import com.il3.ludens.bdata.models.Feedbacks;
import com.il3.ludens.bdata.models.Modulo;
import com.il3.ludens.bdata.models.Modulos;
import com.il3.ludens.bdata.models.Pregunta;
import com.il3.ludens.bdata.models.Preguntas;
import com.il3.ludens.bdata.models.Respuesta;
import com.il3.ludens.bdata.models.Respuestas;

public class Game {

    private Preguntas preguntas;
    private Modulos modules;

    /**
     * -1 means no question has been picked yet, so getCurrentQuestion draws one.
     */
    private int currentQuestion = -1;
    private int questionCount = 0;
    /**
     * Starts at 10 and is replaced by the pool size on each addPreguntas.
     */
    private int totalQuestions = 10;

    private int totalLifes = 3;
    private int usedLifes = 0;

    private int currentScore = 0;
    private int pointsForCorrect = 10;
    /**
     * Points for the current streak of correct answers; set back to 0 by a wrong one.
     */
    private int cumulativePoints = 0;

    private Feedbacks lastFeedbacks = null;

    public Game(Modulos modules) {

        this.modules = modules;
    }

    public Modulos getModules()
    {
        return modules;
    }

    /**
     * Tags each question with its module and appends it to the shared pool. totalQuestions then
     * counts every question added so far, not just this list's.
     */
    public void addPreguntas(Modulo modulo, Preguntas list) {

        if (preguntas == null) preguntas = new Preguntas();
        for (Pregunta p : list.getPreguntasList()) {
            p.modulo = modulo;
            preguntas.addPregunta(p);
        }

        totalQuestions = preguntas.getPreguntasList().size();
    }

    /**
     * The first call raises questionCount to 1 and draws at random. After removeCurrentQuestion,
     * call nextQuestion before calling this again.
     */
    public Pregunta getCurrentQuestion() {

        if (currentQuestion == -1) nextQuestion();

        return preguntas.getPreguntasList().get(currentQuestion);
    }

    public void removeCurrentQuestion() {

        // The answered question's feedback is kept for getCurrentFeedback. The last question in
        // the pool is never removed, and currentQuestion still holds the old index until
        // nextQuestion runs.
        if (currentQuestion != -1) {
            lastFeedbacks = getCurrentQuestion().feedbacks;
            if (preguntas.getPreguntasList().size() > 1)
                preguntas.getPreguntasList().remove(currentQuestion);
        }
    }

    /**
     * Counts the question and draws a new index; a question that was not removed can be drawn
     * again.
     */
    public void nextQuestion() {

        ++questionCount;
        currentQuestion = getRandomQuestion();
    }

    public int getTotalLifes() {
        return totalLifes;
    }

    public int getQuestionCounter() {
        return questionCount;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public int getUsedLifes() {
        return usedLifes;
    }

    /**
     * Returns the number of lives used after this loss; it is not capped at totalLifes.
     */
    public int loseLife() {
        return ++usedLifes;
    }

    public boolean isFinished() {
        // With 10 questions, questionCount reaches 11 only when nextQuestion runs after the tenth,
        // so the game ends then.
        return (usedLifes >= totalLifes) || questionCount > totalQuestions;
    }

    public boolean isDead() {
        return (usedLifes >= totalLifes);
    }

    public int getScore() {
        return currentScore;
    }

    /**
     * Gives the 1-based position of the question's module in MainApp's list, or 0 when indexOf
     * returns -1. Modulo does not override equals, so the match is by identity.
     */
    public int getCurrentModule() {

        MainApp main = MainApp.getInstance();
        return main.getModules().getModulosList().indexOf(getCurrentQuestion().modulo) + 1;
    }

    public Feedbacks getCurrentFeedback() {
        return lastFeedbacks;
    }

    /**
     * An answer is correct only if every option's checked state matches its correcta flag.
     * Checking a wrong option or leaving a right one unchecked both fail. For example, three
     * correct answers in a row add 10, 20 and 30 for a score of 60.
     */
    public boolean validateCurrentQuestion() {

        Respuestas respuestas = getCurrentQuestion().respuestas;

        boolean correct = true;
        for (Respuesta r : respuestas.getList()) {

            // Si el estado marcado no coincide con correcta,
            // la pregunta se considera incorrecta
            correct &= (r.correcta == r.isChecked());
        }

        if (correct) {
            cumulativePoints += pointsForCorrect;
            currentScore += cumulativePoints;
        } else {
            cumulativePoints = 0;
        }

        return correct;
    }


    /**
     * Returns an index in [0, size); the pool must not be empty.
     */
    private int getRandomQuestion() {

        return (int) (Math.random() * preguntas.getPreguntasList().size());
    }


}
