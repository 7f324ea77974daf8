package com;

import data.VelocityInterpolator;

import hello.Curve;
import hello.Interpolator;
import hello.MotionProfile;

/**
 * Animates through a MotionProfile. configure() chooses one of three phase layouts, and both
 * getters delegate to whichever interpolator is current.
 */
public final class ProfileInterpolator extends VelocityInterpolator {
    public Curve curve;
    public final MotionProfile profile = new MotionProfile();
    public Interpolator interpolator = profile;

    public final void configure(float start, float target, float currentVelocity, float maxTime, float maxAcceleration, float maxVelocity) {
        // Resets the delegate, so each configure() call goes back to the profile.
        interpolator = profile;
        MotionProfile mp = this.profile;

        mp.start = start;
        // Distance is kept positive and velocity is signed toward the target. Example: start 10,
        // target 4, currentVelocity -2 gives forward, distance 6, initialVelocity 2.
        mp.forward = (start > target);

        float initialVelocity;
        float distance;

        if (mp.forward) {
            initialVelocity = -currentVelocity;
            distance = start - target;
        } else {
            initialVelocity = currentVelocity;
            distance = target - start;
        }

        // A zero velocity would be a divisor in timeA and remainingTime below.
        if (initialVelocity == 0.0f) {
            initialVelocity = 0.0001f;
        }

        mp.velocity = initialVelocity;

        // t1 is the time to brake to zero and u is the distance covered while braking. Example: v
        // 4, a 2 gives t1 2, u 4.
        float t1 = initialVelocity / maxAcceleration;
        float u = initialVelocity * t1 / 2.0f;

        // When moving away from the target, the peak of an accelerate-then-brake profile is
        // sqrt(a*d + v*v/2). A peak at or above maxVelocity falls through to phase 3.
        if (initialVelocity < 0.0f) {
            float thresholdsVelocity = (float) Math.sqrt(maxAcceleration * (distance - ((-initialVelocity / maxAcceleration) * initialVelocity / 2.0f)));
            if (thresholdsVelocity < maxVelocity) {
                mp.phase = 2;
                mp.velocity = initialVelocity;
                mp.peakVelocity = thresholdsVelocity;
                mp.endVelocity = 0.0f;
                mp.timeA = (thresholdsVelocity - initialVelocity) / maxAcceleration;
                mp.timeB = thresholdsVelocity / maxAcceleration;
                mp.distanceA = (initialVelocity + thresholdsVelocity) * mp.timeA / 2.0f;
                mp.distanceB = distance;
                mp.distanceC = distance;
                return;
            }
        } else if (u >= distance) {
            mp.phase = 1;
            mp.velocity = initialVelocity;
            mp.peakVelocity = 0.0f;
            mp.distanceA = distance;
            mp.timeA = (2.0f * distance) / initialVelocity;
            return;
        } else {
            float distanceRemaining = distance - u;
            float remainingTime = distanceRemaining / initialVelocity;
            // Coasting at v and then braking both fit within maxTime.
            if (t1 + remainingTime < maxTime) {
                mp.phase = 2;
                mp.velocity = initialVelocity;
                mp.peakVelocity = initialVelocity;
                mp.endVelocity = 0.0f;
                mp.distanceA = distanceRemaining;
                mp.distanceB = distance;
                mp.timeA = remainingTime;
                mp.timeB = t1;
                return;
            }

            // Peak velocity of accelerate-then-brake: sqrt(a*d + v*v/2). Example: a 2, d 4, v 2
            // gives sqrt(10).
            float sqrt = (float) Math.sqrt((maxAcceleration * distance) + ((initialVelocity * initialVelocity) / 2.0f));
            mp.timeA = (sqrt - initialVelocity) / maxAcceleration;
            mp.timeB = sqrt / maxAcceleration;
            if (sqrt < maxVelocity) {
                mp.phase = 2;
                mp.velocity = initialVelocity;
                mp.peakVelocity = sqrt;
                mp.endVelocity = 0.0f;
                mp.timeA = (sqrt - initialVelocity) / maxAcceleration;
                mp.timeB = sqrt / maxAcceleration;
                mp.distanceA = (initialVelocity + sqrt) * mp.timeA / 2.0f;
                mp.distanceB = distance;
                return;
            }
        }

        // Trapezoid: accelerate to maxVelocity, cruise, then brake to zero.
        mp.phase = 3;
        mp.velocity = initialVelocity;
        mp.peakVelocity = maxVelocity;
        mp.endVelocity = maxVelocity;
        mp.timeA = (maxVelocity - initialVelocity) / maxAcceleration;
        mp.timeC = maxVelocity / maxAcceleration;
        float dis0 = (initialVelocity + maxVelocity) * mp.timeA / 2.0f;
        float dis2 = mp.timeC * maxVelocity / 2.0f;
        // 加速位移 = (初速度 + 0.5*(最大速度 - 初速度)) * 加速时间 = (初速度 + 最大速度) * 加速时间 / 2
        // 匀速位移 = (distance - 加速位移 - 减速位移) = (distance - 加速位移 - 最大速度 * 减速时间 / 2)
        // 匀速时间 = 匀速位移 / 匀速速度
        mp.timeB = (distance - dis0 - dis2) / maxVelocity;
        mp.distanceA = dis0;
        mp.distanceB = distance - dis2;
        mp.distanceC = distance;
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
