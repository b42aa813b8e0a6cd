// Stand-in for Play Games' ScoreSubmissionData: the outcome of a score submission.
package com.google.android.gms.games.leaderboard;

/**
 * Empty in this stub, whereas the real class carries the submitted scores.
 */
public class ScoreSubmissionData
{
}
