// Stand-in for the mixin part of the Fabric and NeoForge loaders, shared by both stand-in loaders: a Java agent that
// starts the served Mixin on the client side (the stand-in launchers run client and server in one JVM), adds the
// configs each loader names (the `mixins` of every fabric.mod.json, the `[[mixins]]` of every
// META-INF/neoforge.mods.toml), and passes every class that loads through Mixin's transformer.
package mods.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MixinAgent {
    /** Packages of the JVM, of Mixin and its libraries, and of this agent: never mixin targets. */
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "mods/mixin/");
    /** What went wrong while a class was transformed; the JVM itself would drop it and load the class unchanged. */
    private static final List<Throwable> FAILURES = new ArrayList<>();
    /** The mixins that some transformed class took members from. */
    private static final Set<String> APPLIED = ConcurrentHashMap.newKeySet();
    private static final String MERGED = Type.getDescriptor(MixinMerged.class);

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        // An injector that finds no target fails even where it says require = 0: the stand-ins hold every target.
        System.setProperty("mixin.debug.countInjections", "true");
        MixinBootstrap.init();
        for (String config : configs()) Mixins.addConfiguration(config);
        AgentMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || SKIPPED.stream().anyMatch(name::startsWith)) return null;
                try {
                    String className = name.replace('/', '.');
                    byte[] out = AgentMixinService.transformer.transformClassBytes(className, className, bytes);
                    if (out != bytes) noteApplied(out);
                    return out;
                } catch (Throwable failure) {
                    synchronized (FAILURES) {
                        FAILURES.add(failure);
                    }
                    return null;
                }
            }
        });
    }

    /** Notes the mixins that a transformed class names as the source of its merged members. */
    private static void noteApplied(byte[] transformed) {
        new ClassReader(transformed).accept(new ClassVisitor(Opcodes.ASM9) {
            private AnnotationVisitor merged(String descriptor) {
                if (!descriptor.equals(MERGED)) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if (key.equals("mixin")) APPLIED.add((String) value);
                    }
                };
            }

            @Override
            public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        return merged(annotation);
                    }
                };
            }

            @Override
            public FieldVisitor visitField(int access, String field, String descriptor, String signature, Object value) {
                return new FieldVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        return merged(annotation);
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
    }

    /** The mixin configs that the mods on the classpath name, as Fabric and NeoForge read them. */
    private static List<String> configs() throws IOException {
        List<String> configs = new ArrayList<>();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL url : list(loader.getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (!mod.has("mixins")) continue;
                for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                    configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                }
            }
        }
        for (URL url : list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                String table = "";
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    line = line.strip();
                    if (line.startsWith("[")) table = line;
                    else if (table.equals("[[mixins]]") && line.matches("config\\s*=\\s*\".*\"")) {
                        configs.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                    }
                }
            }
        }
        return configs;
    }

    private static List<URL> list(Enumeration<URL> urls) {
        List<URL> out = new ArrayList<>();
        while (urls.hasMoreElements()) out.add(urls.nextElement());
        return out;
    }

    /**
     * Loads every class that a mixin targets and has not yet loaded, so that every mixin is applied now; returns how many
     * mixins were applied, or throws the first thing that went wrong while one was.
     */
    public static int applyAll() {
        AgentMixinService.transformer.audit(MixinEnvironment.getCurrentEnvironment());
        synchronized (FAILURES) {
            if (!FAILURES.isEmpty()) throw new IllegalStateException("a mixin could not be applied", FAILURES.get(0));
        }
        return APPLIED.size();
    }
}
