package com.amazon.evrotra;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the scene file src/main/assets/DetailsView.fb that LoadingDotsScene loads: a scene context in the layout
 * the Evrotra.Data tables read, holding one scene "LoadingDots" (source "DetailsView"; a root group with one solid dot) with a
 * one-second "loading" marker, and one solid resource "dot". The plainest scene that lets LoadingDotsView show and play.
 * <pre>mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.amazon.evrotra.LoadingDotsSceneFile</pre>
 */
public final class LoadingDotsSceneFile {
    private static final int DOT = 16;

    private LoadingDotsSceneFile() {
    }

    public static void main(String[] args) throws IOException {
        String out = args.length > 0 ? args[0] : "src/main/assets/DetailsView.fb";
        ByteBuffer buf = build();
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        try (FileOutputStream file = new FileOutputStream(out)) {
            file.write(bytes);
        }
        System.out.println("wrote " + out + " (" + bytes.length + " bytes)");
    }

    /** Dimension struct: width at byte 0, height at byte 4 (written backwards). */
    private static void dimension(FlatBufferBuilder b, int field, int width, int height) {
        b.prep(4, 8);
        b.putInt(height);
        b.putInt(width);
        b.addStruct(field, b.offset(), 0);
    }

    /** Vector2 struct: x at byte 0, y at byte 4. */
    private static void position(FlatBufferBuilder b, int field, float x, float y) {
        b.prep(4, 8);
        b.putFloat(y);
        b.putFloat(x);
        b.addStruct(field, b.offset(), 0);
    }

    static ByteBuffer build() {
        FlatBufferBuilder b = new FlatBufferBuilder(0);

        // resources: one solid "dot", colour struct (r, g, b, a floats)
        int dotId = b.createString("dot");
        b.startTable(3);
        b.addOffset(0, dotId, 0);
        b.prep(4, 16);
        b.putFloat(1f);
        b.putFloat(1f);
        b.putFloat(1f);
        b.putFloat(1f);
        b.addStruct(1, b.offset(), 0);
        int solid = b.endTable();
        int solids = b.createVectorOfTables(new int[] {solid});
        b.startTable(6);
        b.addOffset(1, solids, 0);
        int resources = b.endTable();

        // node 1: the dot, a leaf showing the solid (content type 0)
        int dotName = b.createString("Dot");
        int dotValue = b.createString("dot");
        b.startTable(2);
        b.addByte(0, (byte) 0, 0);
        b.addOffset(1, dotValue, 0);
        int dotContent = b.endTable();
        b.startTable(9);
        b.addOffset(0, dotName, 0);
        dimension(b, 1, DOT, DOT);
        position(b, 2, DOT, DOT);
        b.addOffset(3, dotContent, 0);
        int dotNode = b.endTable();

        // node 0: the root group, its children vector holds node indices
        int rootName = b.createString("LoadingDots");
        b.startVector(4, 1, 4);
        b.addInt(1);
        int children = b.endVector();
        b.startTable(9);
        b.addOffset(0, rootName, 0);
        dimension(b, 1, DOT * 3, DOT * 3);
        position(b, 2, 0f, 0f);
        b.addOffset(8, children, 0);
        int rootNode = b.endTable();
        int nodes = b.createVectorOfTables(new int[] {rootNode, dotNode});

        // animations: the "loading" marker, 30 frames from frame 0, no animated channels
        int markerName = b.createString("loading");
        b.startTable(3);
        b.addOffset(0, markerName, 0);
        b.addInt(1, 0, 0);
        b.addInt(2, 30, 0);
        int marker = b.endTable();
        int markers = b.createVectorOfTables(new int[] {marker});
        b.startTable(3);
        b.addOffset(0, markers, 0);
        int animations = b.endTable();

        // the scene names its source, the scene file it comes from (fast-preview reloads match on it)
        int sceneName = b.createString("LoadingDots");
        int source = b.createString("DetailsView");
        b.startTable(7);
        b.addOffset(0, sceneName, 0);
        b.addOffset(3, source, 0);
        b.addFloat(1, 30f, 0);
        b.addOffset(4, nodes, 0);
        b.addOffset(6, animations, 0);
        int scene = b.endTable();
        int scenes = b.createVectorOfTables(new int[] {scene});

        b.startTable(2);
        b.addOffset(0, scenes, 0);
        b.addOffset(1, resources, 0);
        b.finish(b.endTable());
        return b.dataBuffer();
    }
}
