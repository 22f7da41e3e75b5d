/*
 * copies an entity's simple properties into a map through its zero-arg getters at construction,
 * and writes them back onto an entity through the matching one-arg setters. both method lists are
 * found by reflection once per runtime class and kept in shared caches. a property is kept only
 * when it has a getter and a setter of the same snapshotable type and its name isn't blacklisted.
 */
package sn.inpr.ragebaitinator.type

import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.bukkit.entity.Entity
import org.bukkit.util.Vector

// captures and restores entity fields using reflection
class EntitySnapshot(val entity: Entity) {

    companion object {
        /**
         * matched against the name with get, is or set stripped, so getVelocity and setVelocity
         * both become Velocity and are dropped.
         */
        val methodBlacklist = setOf("Handle", "Velocity", "Health")
        val entityGetMethodCache = ConcurrentHashMap<Class<out Entity>, List<FieldMethod>>()
        val entitySetMethodCache = ConcurrentHashMap<Class<out Entity>, List<FieldMethod>>()
    }

    data class Field(val entity: Entity, val value: Any?)
    data class FieldMethod(val name: String, val method: Method)

    private val fields = mutableMapOf<String, Field>()

    init {
        capture()
    }

    // primitives, enums, strings, and vectors. thats it
    private fun isSnapshotable(type: Class<*>): Boolean =
        type.isPrimitive
                || type.isEnum
                || type in setOf(String::class.java, Vector::class.java)

    val getterMethods: List<FieldMethod>
        get() = if (entityGetMethodCache.containsKey(entity::class.java)) {
            entityGetMethodCache[entity::class.java]!!
        } else {
            val methods = entity::class.java.methods.asSequence()
                .filterNot { it.isAnnotationPresent(Deprecated::class.java) }
                .filter { isSnapshotable(it.returnType) }
                .filter { method ->
                    method.parameterCount == 0     &&
                    method.name != "getClass"      &&
                    listOf("get", "is").any { method.name.startsWith(it) }
                }
                .filter { method ->
                    val setterName = "set" + method.name.removePrefix("get").removePrefix("is")
                    // keeps a getter only if a setter takes exactly its return type, e.g.
                    // isGlowing needs setGlowing(boolean).
                    entity::class.java.methods.any {
                        it.name == setterName &&
                        it.parameterCount == 1 &&
                        it.parameterTypes[0] == method.returnType
                    }
                }
                .sortedBy { it.name }
                .map { method ->
                    val name = method.name.removePrefix("get").removePrefix("is")
                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
                    // this name is the key shared with setterMethods, so capture and restoreOn
                    // line up on it.
                    FieldMethod(name, method)
                }
                .filter { it.name !in methodBlacklist }
                .toList()
            entityGetMethodCache[entity::class.java] = methods
            methods
        }

    val setterMethods: List<FieldMethod>
        get() = if (entitySetMethodCache.containsKey(entity::class.java)) {
            entitySetMethodCache[entity::class.java]!!
        } else {
            val methods = entity::class.java.methods.asSequence()
                .filterNot { it.isAnnotationPresent(Deprecated::class.java) }
                .filter { it.parameterCount == 1 && it.name.startsWith("set") }
                .filter { method ->
                    val property = method.name.removePrefix("set")
                    val paramType = method.parameterTypes[0]
                    // the same pairing seen from the setter side, but deprecation is checked on
                    // the setter here and on the getter in getterMethods.
                    entity::class.java.methods.any {
                        it.parameterCount == 0                                         &&
                        (it.name == "get$property" || it.name == "is$property") &&
                        isSnapshotable(it.returnType)                                  &&
                        it.returnType == paramType
                    }
                }
                .sortedBy { it.name }
                .map { method ->
                    val name = method.name.removePrefix("set")
                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
                    FieldMethod(name, method)
                }
                .filter { it.name !in methodBlacklist }
                .toList()
            entitySetMethodCache[entity::class.java] = methods
            methods
        }

    fun capture() {
        for ((name, method) in getterMethods) {
            // a getter that throws is skipped, so that property is missing from the map.
            runCatching { fields[name] = Field(entity, method.invoke(entity)) }
        }
    }

    /**
     * setters come from the captured entity's class, so a call that doesn't fit the target's class
     * throws and is ignored.
     */
    fun restoreOn(targetEntity: Entity) {
        for ((name, method) in setterMethods) {
            // a property missing from the map passes null, which a primitive setter rejects and a
            // String, enum or Vector setter accepts; any exception is swallowed so the remaining
            // setters still run.
            runCatching { method.invoke(targetEntity, fields[name]?.value) }
        }
    }
}
