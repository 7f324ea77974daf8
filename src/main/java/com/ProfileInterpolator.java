/*
 * Fills a StopLogicEngine with a motion profile built from a start, a target, the current velocity
 * and limits on time, acceleration and velocity, then answers interpolation and velocity queries
 * through whichever StopEngine the interpolator field holds. configure() turns the move into a
 * positive distance with a velocity signed toward the target. It then picks one stage (braking
 * only), two stages (cruise then brake, or accelerate then brake) or three (accelerate, cruise at
 * maxVelocity, brake). Stage end positions are measured from the start along the direction of
 * travel.
 */
package com;

import androidx.constraintlayout.core.motion.utils.SpringStopEngine;
import androidx.constraintlayout.core.motion.utils.StopEngine;
import androidx.constraintlayout.core.motion.utils.StopLogicEngine;

import data.VelocityInterpolator;

/**
 * Animates through a StopLogicEngine. configure() chooses one of three stage layouts, and both
 * getters delegate to whichever interpolator is current.
 */
public final class ProfileInterpolator extends VelocityInterpolator {
    public SpringStopEngine springStopEngine;
    public final StopLogicEngine profile = new StopLogicEngine();
    public StopEngine interpolator = profile;

    /**
     * Each call overwrites only the fields its chosen branch sets; for example, the one-stage
     * branch leaves stage 3 values from an earlier call in place.
     */
    public final void configure(float start, float target, float currentVelocity, float maxTime, float maxAcceleration, float maxVelocity) {
        // Resetting here keeps the getters reading the profile just built, even if another engine
        // had been assigned.
        interpolator = profile;
        StopLogicEngine mp = this.profile;

        mp.mStartPosition = start;
        // Distance is kept positive and velocity is signed toward the target. Example: start 10,
        // target 4, currentVelocity -2 gives mBackwards, distance 6, initialVelocity 2.
        mp.mBackwards = (start > target);

        float initialVelocity;
        float distance;

        if (mp.mBackwards) {
            initialVelocity = -currentVelocity;
            distance = start - target;
        } else {
            initialVelocity = currentVelocity;
            distance = target - start;
        }

        // A zero velocity would be a divisor in mStage1Duration and remainingTime below.
        if (initialVelocity == 0.0f) {
            initialVelocity = 0.0001f;
        }

        mp.mStage1Velocity = initialVelocity;

        // t1 is the time to brake from initialVelocity to zero at maxAcceleration, and u is the
        // distance covered doing so, v*v/(2a); v 2 and a 1 give t1 2 and u 2.
        float t1 = initialVelocity / maxAcceleration;
        float u = initialVelocity * t1 / 2.0f;

        // When moving away from the target, the peak of an accelerate-then-brake profile is
        // sqrt(a*d + v*v/2). A peak at or above maxVelocity falls through to three stages.
        if (initialVelocity < 0.0f) {
            float thresholdsVelocity = (float) Math.sqrt(maxAcceleration * (distance - ((-initialVelocity / maxAcceleration) * initialVelocity / 2.0f)));
            if (thresholdsVelocity < maxVelocity) {
                mp.mNumberOfStages = 2;
                mp.mStage1Velocity = initialVelocity;
                mp.mStage2Velocity = thresholdsVelocity;
                mp.mStage3Velocity = 0.0f;
                mp.mStage1Duration = (thresholdsVelocity - initialVelocity) / maxAcceleration;
                mp.mStage2Duration = thresholdsVelocity / maxAcceleration;
                mp.mStage1EndPosition = (initialVelocity + thresholdsVelocity) * mp.mStage1Duration / 2.0f;
                mp.mStage2EndPosition = distance;
                mp.mStage3EndPosition = distance;
                return;
            }
        } else if (u >= distance) {
            mp.mNumberOfStages = 1;
            mp.mStage1Velocity = initialVelocity;
            mp.mStage2Velocity = 0.0f;
            mp.mStage1EndPosition = distance;
            mp.mStage1Duration = (2.0f * distance) / initialVelocity;
            return;
        } else {
            // Cruise at the current velocity, then brake for t1: v 2, a 1 and distance 10 give a
            // cruise of 8 lasting 4, then 2 of braking, so the total of 6 must be under maxTime.
            float distanceRemaining = distance - u;
            float remainingTime = distanceRemaining / initialVelocity;
            if (t1 + remainingTime < maxTime) {
                mp.mNumberOfStages = 2;
                mp.mStage1Velocity = initialVelocity;
                mp.mStage2Velocity = initialVelocity;
                mp.mStage3Velocity = 0.0f;
                mp.mStage1EndPosition = distanceRemaining;
                mp.mStage2EndPosition = distance;
                mp.mStage1Duration = remainingTime;
                mp.mStage2Duration = t1;
                return;
            }

            // Cruising cannot finish within maxTime, so the move accelerates to the peak sqrt(a*d
            // + v*v/2) and then brakes; if that peak reaches maxVelocity, the durations set here
            // are replaced by the three-stage block below.
            float sqrt = (float) Math.sqrt((maxAcceleration * distance) + ((initialVelocity * initialVelocity) / 2.0f));
            mp.mStage1Duration = (sqrt - initialVelocity) / maxAcceleration;
            mp.mStage2Duration = sqrt / maxAcceleration;
            if (sqrt < maxVelocity) {
                mp.mNumberOfStages = 2;
                mp.mStage1Velocity = initialVelocity;
                mp.mStage2Velocity = sqrt;
                mp.mStage3Velocity = 0.0f;
                mp.mStage1Duration = (sqrt - initialVelocity) / maxAcceleration;
                mp.mStage2Duration = sqrt / maxAcceleration;
                mp.mStage1EndPosition = (initialVelocity + sqrt) * mp.mStage1Duration / 2.0f;
                mp.mStage2EndPosition = distance;
                return;
            }
        }

        mp.mNumberOfStages = 3;
        mp.mStage1Velocity = initialVelocity;
        mp.mStage2Velocity = maxVelocity;
        mp.mStage3Velocity = maxVelocity;
        mp.mStage1Duration = (maxVelocity - initialVelocity) / maxAcceleration;
        mp.mStage3Duration = maxVelocity / maxAcceleration;
        // Example: velocity near 0, a 1, maxVelocity 2 and distance 10 give stage 1 and stage 3
        // durations of 2, each covering 2, a cruise of 3, and end positions 2, 8 and 10.
        float dis0 = (initialVelocity + maxVelocity) * mp.mStage1Duration / 2.0f;
        float dis2 = mp.mStage3Duration * maxVelocity / 2.0f;
        // 加速位移 = (初速度 + 0.5*(最大速度 - 初速度)) * 加速时间 = (初速度 + 最大速度) * 加速时间 / 2
        // 匀速位移 = (distance - 加速位移 - 减速位移) = (distance - 加速位移 - 最大速度 * 减速时间 / 2)
        // 匀速时间 = 匀速位移 / 匀速速度
        mp.mStage2Duration = (distance - dis0 - dis2) / maxVelocity;
        mp.mStage1EndPosition = dis0;
        mp.mStage2EndPosition = distance - dis2;
        mp.mStage3EndPosition = distance;
    }

    @Override
    public final float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }

    @Override
    public final float getVelocity() {
        return interpolator.getVelocity();
    }
}
