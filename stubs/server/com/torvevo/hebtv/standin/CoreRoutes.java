package com.torvevo.hebtv.standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Start-page images and the image files that the seed data names. */
final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject core = Seed.json("core.json").getAsJsonObject();
        s.action("get_MobileHomePage", req -> Reply.json(core.get("get_MobileHomePage")));
        s.prefix("/uploads/", req -> Reply.bytes(image(req.path), "image/png"));
    }

    /** A plain placeholder picture for any image path: one solid block whose colour follows from the path. */
    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
