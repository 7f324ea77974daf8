package w4

import java.util.Random
import kotlin.math.sqrt
import net.lorsalin.allamazing.bean.ColorPixelBean

class PixelClusterer {
    /** The cluster index of each point, in the order the points were added. */
    lateinit var assignments: IntArray
    var points: MutableList<ColorPixelBean>? = null
    var clusters: ArrayList<ColorPixelBean>? = null
    var minSize = 3
    var maxDepth = 500

    companion object {
        @JvmStatic
        fun distance(bean1: ColorPixelBean, bean2: ColorPixelBean): Double {
            val d1 = bean1.g - bean2.g
            val d2 = bean1.r - bean2.r
            val d3 = bean1.b - bean2.b
            // Straight-line RGB distance, e.g. (0,0,0) to r=3, g=4, b=0 gives 5.
            return sqrt(d1 * d1 + (d2 * d2 + d3 * d3))
        }
    }

    fun addPixel(bean: ColorPixelBean) {
        if (points == null) {
            points = ArrayList()
        }
        points!!.add(bean)
    }

    /**
     * k-means++ seeding (each new seed weighted by its squared share of the distance to the
     * nearest seed), nearest-seed assignment, then cluster() refines the centroids.
     */
    fun generalCluster(k: Int) {
        val points = points ?: return
        val size = points.size
        if (size == 0) return
        // Never asks for more clusters than there are points.
        val clusterCount = if (k > size) size else k

        val seeds = ArrayList<ColorPixelBean>()
        val random = Random()
        var lastIndex = random.nextInt(points.size)
        seeds.add(points[lastIndex])
        val minDistances = DoubleArray(size)
        val probabilities = DoubleArray(size)
        for (i in 0 until size) {
            minDistances[i] = Double.MAX_VALUE
        }
        seeding@ while (seeds.size < clusterCount) {
            var total = 0.0
            for (i in 0 until size) {
                minDistances[i] = Math.min(minDistances[i], distance(points[i], seeds[seeds.size - 1]))
                total += minDistances[i]
            }
            // Every point sits on a seed: fewer seeds than clusterCount.
            if (total == 0.0) {
                break
            }
            val cumulative = DoubleArray(size)
            cumulative[0] = probabilities[0]
            for (i in 0 until size) {
                probabilities[i] = minDistances[i] / total
                if (i > 0) {
                    cumulative[i] = probabilities[i] + cumulative[i - 1]
                }
            }
            val available = BooleanArray(size)
            for (i in 0 until size) {
                available[i] = true
            }
            available[lastIndex] = false
            while (true) {
                val randomValue = Random().nextFloat()
                for (i in 0 until size) {
                    if (randomValue < cumulative[i] && available[i]) {
                        available[i] = false
                        lastIndex = i
                        seeds.add(points[lastIndex])
                        continue@seeding
                    }
                }
            }
        }

        val nearestDistances = DoubleArray(size)
        val nearestIndexes = IntArray(size)
        for (i in 0 until size) {
            nearestDistances[i] = Double.MAX_VALUE
        }
        for (i in 0 until size) {
            val point = points[i]
            for (j in 0 until seeds.size) {
                val d = distance(point, seeds[j])
                // Strict comparison keeps the lower seed index on ties.
                if (d < nearestDistances[i]) {
                    nearestDistances[i] = d
                    nearestIndexes[i] = j
                }
            }
        }
        cluster(seeds, 0, nearestDistances, nearestIndexes)
    }

    /**
     * Refines centroids one pass per level. centroids holds the current centroids; clusterIds and
     * minDistances need one entry per point, and each clusterIds value must already be below
     * centroids.size.
     */
    fun cluster(centroids: ArrayList<ColorPixelBean>, depth: Int, minDistances: DoubleArray, clusterIds: IntArray) {

        if (centroids.isEmpty()) return

        val clusterCount = centroids.size
        val bucketLists = ArrayList<ArrayList<ColorPixelBean>>(clusterCount)
        for (i in 0 until clusterCount) {
            bucketLists.add(ArrayList())
        }

        for (pointIdx in points!!.indices) {
            val currentPoint = points!![pointIdx]
            var assignedClusterId = clusterIds[pointIdx]

            // Each point moves to its nearest centroid. Its own centroid moved since the last level,
            // so that distance is measured again first; an empty cluster's NaN centroid never wins.
            minDistances[pointIdx] = distance(currentPoint, centroids[assignedClusterId])
            for (centroidIdx in centroids.indices) {
                val distanceToCentroid = distance(currentPoint, centroids[centroidIdx])
                if (distanceToCentroid < minDistances[pointIdx]) {
                    minDistances[pointIdx] = distanceToCentroid
                    assignedClusterId = centroidIdx
                    clusterIds[pointIdx] = centroidIdx
                }
            }
            bucketLists[assignedClusterId].add(currentPoint)
        }

        val newCentroids = ArrayList<ColorPixelBean>()

        for (clusterGroup in bucketLists) {
            var sumR = 0.0
            var sumG = 0.0
            var sumB = 0.0

            for (p in clusterGroup) {
                sumR += p.r
                sumG += p.g
                sumB += p.b
            }

            // An empty bucket divides 0.0 by 0, so that centroid becomes NaN.
            val meanR = (sumR / clusterGroup.size)
            val meanG = (sumG / clusterGroup.size)
            val meanB = (sumB / clusterGroup.size)

            newCentroids.add(ColorPixelBean(meanR, meanG, meanB))
        }

        // The centroid count is the same at every level, so the size test can only stop the first
        // call. Otherwise the loop ends at maxDepth.
        if (depth >= maxDepth || centroids.size < minSize) {
            this.assignments = clusterIds
            this.clusters = newCentroids
            return
        }

        this.clusters = newCentroids

        // Only the first previous centroid is looked at; a non-empty input always recurses.
        var changed = false
        for (oldCentroid in centroids) {
            for (newCentroid in newCentroids) {
                if (oldCentroid.g == newCentroid.g) {
                }
            }
            changed = true
            break
        }

        if (changed) {
            // Buckets are emptied before recursing so this level's point lists aren't kept alive
            // through deeper calls.
            for (group in bucketLists) {
                group.clear()
            }
            bucketLists.clear()

            cluster(newCentroids, depth + 1, minDistances, clusterIds)
            return
        }

        this.assignments = clusterIds
    }
}
