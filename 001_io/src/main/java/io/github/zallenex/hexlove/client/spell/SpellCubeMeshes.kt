/*
 * Builds spell-effect geometry (flat quads, open columns, cubes, straight and curved tubes,
 * tapering ribbons and textured billboards) by computing corner positions and passing them through
 * quad or v. Those two helpers write each vertex into the buffer the caller's buffer source
 * returns for the chosen layer, transformed by the current pose matrix. Tubes and the ribbon emit
 * every quad twice, the second time in reverse order with negated normals, so the surface has both
 * faces. No state is kept between calls apart from the WHITE texture id.
 */
package io.github.zallenex.hexlove.client.spell

import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_765
import net.minecraft.class_7833
import org.joml.Matrix4f
import org.joml.Quaternionf
import org.joml.Vector3f
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Mesh builders for spell effects: each call writes coloured quads with a plain white texture
 * (or a given one) into the supplied buffers.
 */
object SpellCubeMeshes {

    /** Flat quad in the XZ plane (normal +Y), half-size [radius]. */
    fun drawFlat(pose: class_4587, buffers: class_4597, radius: Float, colour: Int, alpha: Int) {
        val c = buffers.getBuffer(class_1921.method_23580(WHITE))
        val m = pose.method_23760().method_23761()
        // Packed light from the levels 15 and 15; drawCurvedTube uses the same value as its
        // fullBright fallback.
        val light = class_765.method_23687(15, 15)
        val r = radius
        // Corners run (-r,r), (r,r), (r,-r), (-r,-r) in XZ at y = 0, so radius 0.5 gives a 1 by 1
        // square centred on the pose origin.
        quad(c, m, light, colour, alpha,
            -r, 0f, r, r, 0f, r, r, 0f, -r, -r, 0f, -r, 0f, 1f, 0f)
    }

    /** Open square column of half-width [radius] from y = 0 up to [height] (four side walls, no caps). */
    fun drawColumn(pose: class_4587, buffers: class_4597, radius: Float, height: Float, colour: Int, alpha: Int) {
        val c = buffers.getBuffer(class_1921.method_23580(WHITE))
        val m = pose.method_23760().method_23761()
        val light = class_765.method_23687(15, 15)
        val r = radius
        val h = height
        // Each wall lists bottom, top, top, bottom corners; with radius 1 and height 3 this first
        // wall spans (-1,0,-1) to (1,3,-1) with normal -Z.
        quad(c, m, light, colour, alpha, -r,0f,-r, -r,h,-r,  r,h,-r,  r,0f,-r, 0f,0f,-1f)
        quad(c, m, light, colour, alpha,  r,0f, r,  r,h, r, -r,h, r, -r,0f, r, 0f,0f, 1f)
        quad(c, m, light, colour, alpha, -r,0f, r, -r,h, r, -r,h,-r, -r,0f,-r, -1f,0f,0f)
        quad(c, m, light, colour, alpha,  r,0f,-r,  r,h,-r,  r,h, r,  r,0f, r, 1f,0f,0f)
    }

    /** Closed axis-aligned cube of half-extent [halfExtent]. */
    fun drawCube(pose: class_4587, buffers: class_4597, halfExtent: Float, colour: Int, alpha: Int, translucent: Boolean) {
        // The translucent branch picks the same layer drawFlat, drawColumn and drawRibbon always
        // use; false picks the other layer for the same white texture.
        val type = if (translucent) class_1921.method_23580(WHITE) else class_1921.method_23578(WHITE)
        val c = buffers.getBuffer(type)
        val m = pose.method_23760().method_23761()
        val h = halfExtent
        val light = class_765.method_23687(15, 15)
        // six faces, normals facing out
        quad(c, m, light, colour, alpha, -h,-h,-h, -h, h,-h,  h, h,-h,  h,-h,-h, 0f,0f,-1f)
        quad(c, m, light, colour, alpha,  h,-h, h,  h, h, h, -h, h, h, -h,-h, h, 0f,0f, 1f)
        quad(c, m, light, colour, alpha, -h,-h, h, -h, h, h, -h, h,-h, -h,-h,-h, -1f,0f,0f)
        quad(c, m, light, colour, alpha,  h,-h,-h,  h, h,-h,  h, h, h,  h,-h, h, 1f,0f,0f)
        // Bottom and top faces; together with the four sides, every face carries the outward axis
        // normal the comment above names.
        quad(c, m, light, colour, alpha, -h,-h,-h,  h,-h,-h,  h,-h, h, -h,-h, h, 0f,-1f,0f)
        quad(c, m, light, colour, alpha, -h, h, h,  h, h, h,  h, h,-h, -h, h,-h, 0f,1f,0f)
    }

    /** A straight tube from [from] to [to] with [sides] around and [segments] along its length; the radius at
     *  each position t in 0..1 comes from [radiusAt]. [roll] spins the ring about the axis. Both faces of the
     *  surface are emitted. */
    fun drawTube(pose: class_4587, buffers: class_4597, from: Vector3f, to: Vector3f, sides: Int, segments: Int,
                 colour: Int, alpha: Int, roll: Float, translucent: Boolean = true, radiusAt: (Float) -> Float) {
        // Returns before normalizing a zero vector; len is kept because axis becomes unit length
        // and lerpPoint rescales it by len * t.
        val axis = Vector3f(to).sub(from); val len = axis.length(); if (len < 1e-4f) return
        axis.normalize()
        // The reference must not be near-parallel to axis or the cross product collapses; for axis
        // (0,1,0) the X reference gives side (0,0,-1) and up (-1,0,0).
        val ref = if (abs(axis.y) < 0.9f) Vector3f(0f,1f,0f) else Vector3f(1f,0f,0f)
        val side = Vector3f(axis).cross(ref).normalize(); val up = Vector3f(axis).cross(side).normalize()
        val type = if (translucent) class_1921.method_23580(WHITE) else class_1921.method_23578(WHITE)
        val c = buffers.getBuffer(type)
        val m = pose.method_23760().method_23761()
        val light = class_765.method_23687(15, 15)
        // unit-circle samples around the ring, shared by every segment
        val cs = FloatArray(sides + 1); val sn = FloatArray(sides + 1)
        // sides + 1 samples so index i + 1 exists for the last side; the final angle is the first
        // plus 2π, closing the ring. With sides = 4 and roll 0 the angles are 0, π/2, π, 3π/2, 2π.
        for (i in 0..sides) { val ang = i.toFloat() / sides * (Math.PI.toFloat() * 2f) + roll; cs[i] = cos(ang); sn[i] = sin(ang) }
        for (ring in 0 until segments) {
            // With segments = 4, ring 1 spans t 0.25 to 0.5; radiusAt is sampled at both ends, so
            // adjacent segments meet at equal radii.
            val t0 = ring.toFloat() / segments; val t1 = (ring + 1).toFloat() / segments
            val rr0 = radiusAt(t0); val rr1 = radiusAt(t1)
            val p0 = lerpPoint(from, axis, len, t0); val p1 = lerpPoint(from, axis, len, t1)
            for (i in 0 until sides) {
                val d0 = ringOffset(side, up, cs[i], sn[i]); val d1 = ringOffset(side, up, cs[i + 1], sn[i + 1])
                // a and b are neighbouring ring directions; suffix 0 is the segment start, suffix
                // 1 its end.
                val a0 = Vector3f(p0).add(Vector3f(d0).mul(rr0)); val b0 = Vector3f(p0).add(Vector3f(d1).mul(rr0))
                val a1 = Vector3f(p1).add(Vector3f(d0).mul(rr1)); val b1 = Vector3f(p1).add(Vector3f(d1).mul(rr1))
                // s runs around the ring and t along the length, giving texture coordinates in
                // 0..1 on both axes.
                val s0 = i.toFloat() / sides; val s1 = (i + 1).toFloat() / sides
                // Front face order is a0, a1, b1, b0, with each vertex's ring direction as its
                // normal so shading varies smoothly around the tube.
                v(c, m, light, colour, alpha, a0.x,a0.y,a0.z, s0,t0, d0.x,d0.y,d0.z)
                v(c, m, light, colour, alpha, a1.x,a1.y,a1.z, s0,t1, d0.x,d0.y,d0.z)
                v(c, m, light, colour, alpha, b1.x,b1.y,b1.z, s1,t1, d1.x,d1.y,d1.z)
                v(c, m, light, colour, alpha, b0.x,b0.y,b0.z, s1,t0, d1.x,d1.y,d1.z)
                // back face
                v(c, m, light, colour, alpha, b0.x,b0.y,b0.z, s1,t0, -d1.x,-d1.y,-d1.z)
                v(c, m, light, colour, alpha, b1.x,b1.y,b1.z, s1,t1, -d1.x,-d1.y,-d1.z)
                v(c, m, light, colour, alpha, a1.x,a1.y,a1.z, s0,t1, -d0.x,-d0.y,-d0.z)
                v(c, m, light, colour, alpha, a0.x,a0.y,a0.z, s0,t0, -d0.x,-d0.y,-d0.z)
            }
        }
    }

    /** A tube following the polyline [points]. t runs 0..1 by arc length and feeds [radiusAt]. The ring frame
     *  is carried from point to point (previous side projected onto the new cross-section) so it does not twist.
     *  [lights], if given, holds one packed light value per point; otherwise everything is full-bright. */
    fun drawCurvedTube(pose: class_4587, buffers: class_4597, points: List<Vector3f>, sides: Int, colour: Int,
                       alpha: Int, roll: Float, translucent: Boolean = true, lights: IntArray? = null,
                       radiusAt: (Float) -> Float) {
        if (points.size < 2) return
        if (lights != null) {
            // lights is indexed per point, so a mismatched size throws IllegalStateException
            // before anything is written.
            check(lights.size == points.size) {
                "drawCurvedTube: lights.size must equal points.size (got ${lights.size} vs ${points.size})"
            }
        }
        val cumLen = FloatArray(points.size)
        // Cumulative arc length; points (0,0,0), (3,0,0), (3,4,0) give 0, 3, 7, so t becomes 0,
        // 3/7 and 1.
        for (i in 1 until points.size) cumLen[i] = cumLen[i - 1] + Vector3f(points[i]).sub(points[i - 1]).length()
        val total = cumLen[points.size - 1]
        // Also covers all points coinciding, and keeps the later division by total away from zero.
        if (total < 1e-4f) return
        // Ends use a one-sided difference, interior points the difference across both neighbours;
        // a zero-length result falls back to +Y.
        val tangents = Array(points.size) { i ->
            when (i) {
                0 -> Vector3f(points[1]).sub(points[0])
                points.size - 1 -> Vector3f(points[i]).sub(points[i - 1])
                else -> Vector3f(points[i + 1]).sub(points[i - 1])
            }.also { if (it.lengthSquared() > 1e-8f) it.normalize() else it.set(0f, 1f, 0f) }
        }
        val sidesArr = arrayOfNulls<Vector3f>(points.size)
        val upsArr = arrayOfNulls<Vector3f>(points.size)
        for (i in points.indices) {
            val axis = tangents[i]
            val s = if (i == 0) {
                val ref = if (abs(axis.y) < 0.9f) Vector3f(0f,1f,0f) else Vector3f(1f,0f,0f)
                Vector3f(axis).cross(ref).normalize()
            } else {
                val prev = sidesArr[i - 1]!!
                // Removes the previous side's component along the new tangent so the frame turns
                // as little as possible; if that leaves almost nothing (previous side nearly along
                // the tangent) the frame is rebuilt from a reference axis.
                val proj = Vector3f(prev).sub(Vector3f(axis).mul(prev.dot(axis)))
                if (proj.lengthSquared() < 1e-6f) {
                    val ref = if (abs(axis.y) < 0.9f) Vector3f(0f,1f,0f) else Vector3f(1f,0f,0f)
                    Vector3f(axis).cross(ref).normalize()
                } else {
                    proj.normalize()
                }
            }
            sidesArr[i] = s
            // axis and s are perpendicular unit vectors, so up completes a perpendicular frame for
            // the ring.
            upsArr[i] = Vector3f(axis).cross(s).normalize()
        }
        val type = if (translucent) class_1921.method_23580(WHITE) else class_1921.method_23578(WHITE)
        val c = buffers.getBuffer(type)
        val m = pose.method_23760().method_23761()
        val fullBright = class_765.method_23687(15, 15)
        val cs = FloatArray(sides + 1); val sn = FloatArray(sides + 1)
        for (i in 0..sides) { val ang = i.toFloat() / sides * (Math.PI.toFloat() * 2f) + roll; cs[i] = cos(ang); sn[i] = sin(ang) }
        for (seg in 0 until points.size - 1) {
            val side0 = sidesArr[seg]!!; val up0 = upsArr[seg]!!
            val side1 = sidesArr[seg + 1]!!; val up1 = upsArr[seg + 1]!!
            // t follows arc length, not point index, so radiusAt sees even progress even when
            // points are unevenly spaced.
            val t0 = cumLen[seg] / total; val t1 = cumLen[seg + 1] / total
            val rr0 = radiusAt(t0); val rr1 = radiusAt(t1)
            val p0 = points[seg]; val p1 = points[seg + 1]
            // Start-ring vertices take the start point's light and end-ring vertices the end
            // point's, blending light along each segment.
            val light0 = if (lights != null) lights[seg] else fullBright
            val light1 = if (lights != null) lights[seg + 1] else fullBright
            for (i in 0 until sides) {
                // Start directions come from this point's frame and end directions from the next
                // one's, so each ring is shared exactly with the neighbouring segment and no seam
                // opens.
                val d0a = ringOffset(side0, up0, cs[i], sn[i]); val d0b = ringOffset(side0, up0, cs[i + 1], sn[i + 1])
                val d1a = ringOffset(side1, up1, cs[i], sn[i]); val d1b = ringOffset(side1, up1, cs[i + 1], sn[i + 1])
                val a0 = Vector3f(p0).add(Vector3f(d0a).mul(rr0)); val b0 = Vector3f(p0).add(Vector3f(d0b).mul(rr0))
                val a1 = Vector3f(p1).add(Vector3f(d1a).mul(rr1)); val b1 = Vector3f(p1).add(Vector3f(d1b).mul(rr1))
                val s0 = i.toFloat() / sides; val s1 = (i + 1).toFloat() / sides
                v(c, m, light0, colour, alpha, a0.x,a0.y,a0.z, s0,t0, d0a.x,d0a.y,d0a.z)
                v(c, m, light1, colour, alpha, a1.x,a1.y,a1.z, s0,t1, d1a.x,d1a.y,d1a.z)
                v(c, m, light1, colour, alpha, b1.x,b1.y,b1.z, s1,t1, d1b.x,d1b.y,d1b.z)
                v(c, m, light0, colour, alpha, b0.x,b0.y,b0.z, s1,t0, d0b.x,d0b.y,d0b.z)
                // back face
                v(c, m, light0, colour, alpha, b0.x,b0.y,b0.z, s1,t0, -d0b.x,-d0b.y,-d0b.z)
                v(c, m, light1, colour, alpha, b1.x,b1.y,b1.z, s1,t1, -d1b.x,-d1b.y,-d1b.z)
                v(c, m, light1, colour, alpha, a1.x,a1.y,a1.z, s0,t1, -d1a.x,-d1a.y,-d1a.z)
                v(c, m, light0, colour, alpha, a0.x,a0.y,a0.z, s0,t0, -d0a.x,-d0a.y,-d0a.z)
            }
        }
    }

    /** A flat strip along [points], widened perpendicular to both the segment and [facing]. Width and alpha
     *  are largest at `points[0]` ([headRadius], [headAlpha]) and fall linearly to zero at the last point.
     *  Degenerate segments are skipped. */
    fun drawRibbon(pose: class_4587, buffers: class_4597, points: List<Vector3f>, facing: Vector3f,
                   headRadius: Float, colour: Int, headAlpha: Int) {
        if (points.size < 2) return
        val c = buffers.getBuffer(class_1921.method_23580(WHITE))
        val m = pose.method_23760().method_23761()
        val light = class_765.method_23687(15, 15)
        for (i in 0 until points.size - 1) {
            // Unlike drawCurvedTube, t here follows point index; with 5 points t steps 0, 0.25,
            // 0.5, 0.75, 1.
            val t0 = i.toFloat() / (points.size - 1); val t1 = (i + 1).toFloat() / (points.size - 1)
            val p0 = points[i]; val p1 = points[i + 1]
            val dir = Vector3f(p1).sub(p0)
            if (dir.lengthSquared() < 1e-8f) continue
            // across is perpendicular to both the segment and facing; a segment parallel to facing
            // yields zero and is skipped.
            val across = Vector3f(dir).cross(facing)
            if (across.lengthSquared() < 1e-8f) continue
            across.normalize()
            // With headRadius 0.4, headAlpha 200 and 5 points, segment 1 gets radii 0.3 and 0.2
            // and alphas 150 and 100; the last point has radius and alpha 0, so the strip tapers
            // to a point.
            val r0 = headRadius * (1f - t0); val r1 = headRadius * (1f - t1)
            val a0 = ((1f - t0) * headAlpha).toInt().coerceIn(0, 255)
            val a1 = ((1f - t1) * headAlpha).toInt().coerceIn(0, 255)
            // l and r are the two edges of the strip at each end; u is 0 on the l edge and 1 on
            // the r edge.
            val l0 = Vector3f(p0).add(Vector3f(across).mul(r0)); val r0p = Vector3f(p0).sub(Vector3f(across).mul(r0))
            val l1 = Vector3f(p1).add(Vector3f(across).mul(r1)); val r1p = Vector3f(p1).sub(Vector3f(across).mul(r1))
            v(c, m, light, colour, a0, l0.x, l0.y, l0.z, 0f, t0, 0f, 1f, 0f)
            v(c, m, light, colour, a1, l1.x, l1.y, l1.z, 0f, t1, 0f, 1f, 0f)
            v(c, m, light, colour, a1, r1p.x, r1p.y, r1p.z, 1f, t1, 0f, 1f, 0f)
            v(c, m, light, colour, a0, r0p.x, r0p.y, r0p.z, 1f, t0, 0f, 1f, 0f)
            // back face
            v(c, m, light, colour, a0, r0p.x, r0p.y, r0p.z, 1f, t0, 0f, 1f, 0f)
            v(c, m, light, colour, a1, r1p.x, r1p.y, r1p.z, 1f, t1, 0f, 1f, 0f)
            v(c, m, light, colour, a1, l1.x, l1.y, l1.z, 0f, t1, 0f, 1f, 0f)
            v(c, m, light, colour, a0, l0.x, l0.y, l0.z, 0f, t0, 0f, 1f, 0f)
        }
    }

    /** Quad of [texture] with half-size [halfSize], rotated by [facing] then spun about its Z axis by [roll].
     *  Nothing is drawn when [alpha] or [halfSize] is not positive. */
    fun drawBillboard(pose: class_4587, buffers: class_4597, texture: class_2960,
                      facing: Quaternionf, halfSize: Float, colour: Int, alpha: Int, roll: Float, light: Int) {
        // Returns before the pose is pushed, so there is nothing to pop.
        if (alpha <= 0 || halfSize <= 0f) return
        val c = buffers.getBuffer(class_1921.method_23580(texture))
        // The push here and the pop at the end keep both rotations from reaching the caller's
        // pose; any early return added between them must pop as well.
        pose.method_22903()
        // roll is applied after facing, so it spins the quad inside the already rotated frame.
        pose.method_22907(facing); pose.method_22907(class_7833.field_40718.rotation(roll))
        val m = pose.method_23760().method_23761()
        val h = halfSize
        // v = 1 at y = -h and v = 0 at y = +h, so the texture's top row sits at the top of the
        // quad; the normal is +Z in the rotated frame.
        v(c, m, light, colour, alpha, -h, -h, 0f, 0f, 1f, 0f, 0f, 1f)
        v(c, m, light, colour, alpha,  h, -h, 0f, 1f, 1f, 0f, 0f, 1f)
        v(c, m, light, colour, alpha,  h,  h, 0f, 1f, 0f, 0f, 0f, 1f)
        v(c, m, light, colour, alpha, -h,  h, 0f, 0f, 0f, 0f, 0f, 1f)
        pose.method_22909()
    }

    /**
     * axis must be unit length for t to map linearly onto the segment; t = 0.5 gives its midpoint.
     */
    private fun lerpPoint(from: Vector3f, axis: Vector3f, len: Float, t: Float) = Vector3f(from).add(Vector3f(axis).mul(len * t))
    /**
     * Yields a unit direction when side and up are perpendicular unit vectors; cos 0 and sin 0
     * give side itself.
     */
    private fun ringOffset(side: Vector3f, up: Vector3f, c: Float, s: Float) = Vector3f(side).mul(c).add(Vector3f(up).mul(s))

    // ---------- vertex primitives ----------
    private val WHITE = class_2960("minecraft", "textures/misc/white.png")

    /**
     * Corners must be given in loop order; they receive texture coordinates (0,0), (1,0), (1,1),
     * (0,1) in turn and share one normal.
     */
    private fun quad(c: class_4588, m: Matrix4f, light: Int, col: Int, alpha: Int,
                     ax: Float, ay: Float, az: Float, bx: Float, by: Float, bz: Float,
                     cx: Float, cy: Float, cz: Float, dx: Float, dy: Float, dz: Float,
                     nx: Float, ny: Float, nz: Float) {
        v(c, m, light, col, alpha, ax, ay, az, 0f, 0f, nx, ny, nz)
        v(c, m, light, col, alpha, bx, by, bz, 1f, 0f, nx, ny, nz)
        v(c, m, light, col, alpha, cx, cy, cz, 1f, 1f, nx, ny, nz)
        v(c, m, light, col, alpha, dx, dy, dz, 0f, 1f, nx, ny, nz)
    }
    /**
     * A colour of 0x80FF40 splits into red 128, green 255 and blue 64; alpha is passed through
     * unmasked, so callers keep it in 0..255, as drawRibbon does with coerceIn.
     */
    private fun v(c: class_4588, m: Matrix4f, ll: Int, col: Int, alpha: Int,
                  x: Float, y: Float, z: Float, u: Float, vv: Float, nx: Float, ny: Float, nz: Float) {
        // colour is 0xRRGGBB; overlay is the default (no tint)
        c.method_22918(m, x, y, z).method_1336((col shr 16) and 0xff, (col shr 8) and 0xff, col and 0xff, alpha)
            .method_22913(u, vv).method_22922(class_4608.field_21444).method_22916(ll).method_22914(nx, ny, nz).method_1344()
    }
}
