/*
 * Builds at runtime one subclass of a chosen entity class per extra servant definition, and
 * returns new instances of it. create checks two caches keyed by id: a constructor handle, and a
 * recorded failure that makes every later call for that id return null at once. On a miss, build
 * creates and discards a sample of the parent type to learn its concrete class, and check rejects
 * any class the template cannot extend. copyTemplate then rewrites the template's bytes under a
 * new name with that class as its superclass. The bytes are defined in this package through a
 * lookup, and the (EntityType, Level) constructor is cached as a method handle.
 */
package com.Welnerio.Goety.common.entities.extra;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates, from the bytes of {@link ExtraServantTemplate}, one servant class per definition.
 * <p>
 * The generated class differs from the template only in its name and in its superclass, which becomes the parent entity's class.
 */
final class ExtraServantClasses {
    /**
     * Internal (slash-separated) names that identify the template class and its declared
     * superclass inside the class bytes.
     */
    private static final String TEMPLATE = Type.getInternalName(ExtraServantTemplate.class);
    private static final String TEMPLATE_SUPER = Type.getInternalName(PathfinderMob.class);
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtraServantClasses.class);

    /**
     * Written only inside the lock in create, so a read outside the lock sees either no entry or a
     * finished handle.
     */
    private static final Map<String, MethodHandle> CONSTRUCTORS = new ConcurrentHashMap<>();
    /**
     * Once an id fails to build, it is not tried again while this class stays loaded.
     */
    private static final Map<String, String> FAILURES = new ConcurrentHashMap<>();

    private ExtraServantClasses() {
    }

    /** @return the servant, or null if its class could not be built or constructed. */
    @Nullable
    static Mob create(EntityType<?> type, Level level, ExtraServantDefinition definition) {
        if (FAILURES.containsKey(definition.id())) return null;

        MethodHandle constructor = CONSTRUCTORS.get(definition.id());
        if (constructor == null) {
            synchronized (ExtraServantClasses.class) {
                // Looked up a second time under the lock, because another thread may have built
                // the class while this one waited, and defining the same class name twice would
                // throw.
                constructor = CONSTRUCTORS.get(definition.id());
                if (constructor == null) {
                    try {
                        constructor = build(definition, level);
                        CONSTRUCTORS.put(definition.id(), constructor);
                    } catch (Throwable throwable) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        String reason = String.valueOf(throwable.getMessage());
                        FAILURES.put(definition.id(), reason);
                        LOGGER.error("Extra servant {} cannot be made: {}", definition.id(), reason);
                        return null;
                    }
                }
            }
        }

        try {
            // A failure while constructing one mob is not recorded, so the next call tries again
            // with the cached handle.
            return (Mob) constructor.invoke(type, level);
        } catch (Throwable throwable) {
            return null;
        }
    }

    private static MethodHandle build(ExtraServantDefinition definition, Level level) throws Exception {
        EntityType<?> parentType = ExtraServants.parentType(definition);
        if (parentType == null) {
            throw new IllegalStateException("there is no entity type " + definition.parent());
        }

        // A throwaway instance reveals the concrete class behind the entity type, and it is
        // discarded straight after.
        Entity sample = parentType.create(level);
        if (sample == null) {
            throw new IllegalStateException(definition.parent() + " cannot be created");
        }
        Class<?> parent = sample.getClass();
        sample.discard();

        check(definition, parent);

        // Replaces this class's simple name within its internal name, so the result stays in this
        // package; for example, id bone_guard gives .../entities/extra/ExtraServant_bone_guard.
        String name = Type.getInternalName(ExtraServantClasses.class).replace("ExtraServantClasses",
                "ExtraServant_" + definition.id());
        byte[] bytes = copyTemplate(name, Type.getInternalName(parent));

        // Lookup.defineClass places the class in the lookup class's package and loader, which is
        // why the name above must stay in this package.
        Class<?> generated = MethodHandles.lookup().defineClass(bytes);
        return MethodHandles.lookup().findConstructor(generated,
                MethodType.methodType(void.class, EntityType.class, Level.class));
    }

    private static void check(ExtraServantDefinition definition, Class<?> parent) {
        // Each failed check throws, and create stores the message as the failure reason for that
        // id. The template's superclass is PathfinderMob, so the parent has to be one as well.
        if (!PathfinderMob.class.isAssignableFrom(parent)) {
            throw new IllegalStateException(parent.getName() + " is not a PathfinderMob (a mob that walks to its targets)");
        }
        if (Modifier.isFinal(parent.getModifiers())) {
            throw new IllegalStateException(parent.getName() + " is final and cannot be extended");
        }
        // The generated class lives in this package, so it can only extend a public parent through
        // a constructor it can reach from this package.
        if (!Modifier.isPublic(parent.getModifiers())) {
            throw new IllegalStateException(parent.getName() + " is not public");
        }
        Constructor<?> constructor;
        try {
            // getDeclaredConstructor needs the parameter types to match exactly, so a constructor
            // that takes subtypes does not count.
            constructor = parent.getDeclaredConstructor(EntityType.class, Level.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(parent.getName() + " has no (EntityType, Level) constructor");
        }
        if (Modifier.isPrivate(constructor.getModifiers())) {
            throw new IllegalStateException(parent.getName() + " has a private (EntityType, Level) constructor");
        }
        // A public or protected constructor can be reached from a subclass in any package; a
        // package-private one only from this same package.
        if (!Modifier.isPublic(constructor.getModifiers()) && !Modifier.isProtected(constructor.getModifiers())
                && !parent.getPackageName().equals(ExtraServantClasses.class.getPackageName())) {
            throw new IllegalStateException(parent.getName() + " has a package-private (EntityType, Level) constructor in another package");
        }

        // Checks every method the template declares that a subclass could override against the
        // parent's hierarchy. Static, private and synthetic methods cannot clash this way and are
        // skipped.
        for (Method method : ExtraServantTemplate.class.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || Modifier.isPrivate(method.getModifiers())
                    || method.isSynthetic()) {
                continue;
            }
            Method inherited = findMethod(parent, method.getName(), method.getParameterTypes());
            // The template overrides this method, so the parent must not declare it final
            if (inherited != null && Modifier.isFinal(inherited.getModifiers())) {
                throw new IllegalStateException(parent.getName() + " makes " + method.getName() + " final");
            }
        }

        // A brain-driven parent is accepted only when the definition sets replace_brain.
        if (!definition.replaceBrain() && usesBrain(parent)) {
            throw new IllegalStateException(parent.getName() + " is driven by a Brain, not by goals: set \"replace_brain\": true");
        }
    }

    @Nullable
    private static Method findMethod(Class<?> type, String name, Class<?>[] parameters) {
        // Walks from the class up to, but not including, Object, and returns the nearest
        // declaration with exactly these parameter types, whatever its visibility.
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            try {
                return current.getDeclaredMethod(name, parameters);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /** LivingEntity declares makeBrain for every mob, so only classes below it can tell whether the parent uses a brain. */
    private static boolean usesBrain(Class<?> type) {
        // Any method named makeBrain or brainProvider declared between the parent and LivingEntity
        // (exclusive) counts, whatever its parameters.
        for (Class<?> current = type; current != null && current != LivingEntity.class; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals("makeBrain") || method.getName().equals("brainProvider")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] copyTemplate(String name, String superclass) throws IOException {
        byte[] template;
        // The template's class file is read as a resource from the same package as this class.
        try (InputStream in = ExtraServantClasses.class.getResourceAsStream("ExtraServantTemplate.class")) {
            if (in == null) {
                throw new IOException("ExtraServantTemplate.class is missing");
            }
            template = in.readAllBytes();
        }

        // With flags 0, frames and maximum stack sizes are neither recomputed nor checked, so the
        // template's own values are copied unchanged.
        ClassWriter writer = new ClassWriter(0);
        ClassVisitor reparent = new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visit(int version, int access, String className, String signature, String superName,
                              String[] interfaces) {
                // Clears the abstract flag, drops the generic signature and swaps in the new
                // superclass; the superName passed in is ignored.
                super.visit(version, access & ~Opcodes.ACC_ABSTRACT, className, null,
                        superclass, interfaces);
            }

            @Override
            public MethodVisitor visitMethod(int access, String methodName, String descriptor, String signature,
                                             String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9,
                        super.visitMethod(access, methodName, descriptor, signature, exceptions)) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String method, String desc,
                                                boolean isInterface) {
                        // Only INVOKESPECIAL calls owned by PathfinderMob, meaning the super(...)
                        // constructor call and any super.method() calls, are redirected to the new
                        // parent. Every other call keeps its owner.
                        super.visitMethodInsn(opcode,
                                opcode == Opcodes.INVOKESPECIAL && owner.equals(TEMPLATE_SUPER) ? superclass : owner,
                                method, desc, isInterface);
                    }
                };
            }
        };
        // In this chain the remapper first renames every reference to the template, then reparent
        // changes the superclass and super calls, and finally the writer serialises the result.
        new ClassReader(template).accept(new ClassRemapper(reparent, new SimpleRemapper(TEMPLATE, name)), 0);
        return writer.toByteArray();
    }
}
