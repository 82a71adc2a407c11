// Stand-in for the app's API server, for local runs and tests: the PNGs it draws (captchas and
// placeholder pictures for the covers, icons and banners its data files name).
package stubs.server

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.random.Random

internal object Images {
    /** A captcha picture of [text], as the Base64 PNG the app decodes. */
    fun captcha(text: String): String {
        val random = Random(text.hashCode())
        val image = BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color(245, 243, 235)
        g.fillRect(0, 0, image.width, image.height)
        repeat(6) {
            g.color = Color(random.nextInt(120, 220), random.nextInt(120, 220), random.nextInt(120, 220))
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44))
        }
        g.font = Font(Font.MONOSPACED, Font.BOLD, 28)
        text.forEachIndexed { i, c ->
            val transform = g.transform
            g.translate(14.0 + i * 26, 32.0)
            g.rotate(random.nextDouble(-0.3, 0.3))
            g.color = Color(random.nextInt(0, 90), random.nextInt(0, 90), random.nextInt(60, 140))
            g.drawString(c.toString(), 0, 0)
            g.transform = transform
        }
        g.dispose()
        return Base64.getEncoder().encodeToString(png(image))
    }

    /** A square in a colour taken from [name], with its first letter. */
    fun placeholder(name: String): ByteArray {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.45f, 0.75f)
        g.fillRect(0, 0, image.width, image.height)
        g.color = Color.WHITE
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 48)
        val letter = name.firstOrNull()?.uppercase() ?: "?"
        g.drawString(letter, (image.width - g.fontMetrics.stringWidth(letter)) / 2, 64)
        g.dispose()
        return png(image)
    }

    private fun png(image: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
