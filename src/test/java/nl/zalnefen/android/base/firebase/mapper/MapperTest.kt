/*
 * Maps Firebase snapshots into models whose setters carry the mapper's annotations, and checks the
 * mapper's conversion rules. Person is the target model and uses each annotation. InitialsMapper
 * is a caller's mapper that @PropertyMapper picks. The first two tests go through Mapper with
 * nested snapshots, lists, maps and child events. The last two call a registry that holds only the
 * primitive mappers. They use a logger that collects thrown errors, so a failed conversion can be
 * checked.
 */
package nl.zalnefen.android.base.firebase.mapper

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.PropertyName
import durdinapps.rxfirebase2.RxFirebaseChildEvent
import nl.zalnefen.android.base.firebase.mapper.api.FirebaseKey
import nl.zalnefen.android.base.firebase.mapper.api.MapperLogger
import nl.zalnefen.android.base.firebase.mapper.api.PropertyDefault
import nl.zalnefen.android.base.firebase.mapper.api.PropertyMapper
import nl.zalnefen.android.base.firebase.mapper.api.PropertyNonNull
import nl.zalnefen.android.base.firebase.mapper.mappers.PropertyMapperAnnotationTypeMapper
import nl.zalnefen.android.base.firebase.mapper.mappers.primitives.PrimitiveTypeMappers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

class Person {
    @set:FirebaseKey var key: String? = null
    @set:FirebaseKey(true) var ref: String? = null
    @set:PropertyName("name") var name: String? = null
    /**
     * The fixture gives age as 42L, height as the string "1.75" and active as 1L, so these setters
     * test conversion to Int, Double and Boolean.
     */
    @set:PropertyName("age") var age: Int = 0
    @set:PropertyName("height") var height: Double = 0.0
    @set:PropertyName("active") var active: Boolean = false
    @set:PropertyName("tags") var tags: List<String>? = null
    @set:PropertyName("scores") var scores: Map<String, Long>? = null
    @set:PropertyName("groups") var groups: List<@JvmSuppressWildcards List<String>>? = null
    @set:PropertyName("rounds") var rounds: Map<String, @JvmSuppressWildcards List<Int>>? = null
    /**
     * The snapshot has no "level" or "verified", so these fields get their PropertyDefault values,
     * 3 and true.
     */
    @set:[PropertyName("level") PropertyDefault.Int(3)] var level: Int = 0
    @set:[PropertyName("verified") PropertyDefault.Boolean(true)] var verified: Boolean = false
    /**
     * The top-level snapshot has no "email", so the field stays null and the mapper logs an error
     * that names PropertyNonNull.
     */
    @set:[PropertyName("email") PropertyNonNull] var email: String? = null
    /**
     * The string "Anna de Vries" reaches InitialsMapper and becomes Initials("AdV").
     */
    @set:[PropertyName("initials") PropertyMapper(InitialsMapper::class)] var initials: Initials? = null
    @set:PropertyName("friend") var friend: Person? = null
}

class Initials(val letters: String)

/** A caller's own mapper, picked through @PropertyMapper. */
class InitialsMapper : TypeMapper<Initials, String>(String::class.java, false) {
    /**
     * Splits on single spaces and keeps the first character of each word: "Anna de Vries" gives
     * "A", "d", "V", which join to "AdV".
     */
    override fun map(value: String, setter: java.lang.reflect.Method?, context: nl.zalnefen.android.base.firebase.mapper.api.MapperContext?, logger: MapperLogger?) =
        Initials(value.split(" ").joinToString("") { it.take(1) })
}

@RunWith(RobolectricTestRunner::class)
class MapperTest {

    /**
     * Most values arrive in a type other than the field's: Longs for Int and Boolean, a String for
     * Double, lists of Long for List<Int>. The nested friend gives age as the string "7".
     */
    private val anna = mapOf(
        "name" to "Anna", "age" to 42L, "height" to "1.75", "active" to 1L,
        "tags" to listOf("a", "b"), "scores" to mapOf("x" to 1L, "y" to 2L), "initials" to "Anna de Vries",
        "groups" to listOf(listOf("a"), listOf("b", "c")), "rounds" to mapOf("x" to listOf(1L, 2L)),
        "friend" to mapOf("name" to "Bram", "age" to "7", "email" to "b@x")
    )

    /**
     * Builds a snapshot at /users/<key> holding value; the tests expect the last path segment to
     * become the key.
     */
    private fun snapshot(key: String, value: Any?) = DataSnapshot("/users/$key", value)

    /**
     * Returns every message that Timber logged while block ran. The tree is uprooted in finally,
     * so a failing block does not leave it planted for later tests.
     */
    private fun loggedLines(block: () -> Unit): List<String> {
        val lines = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { lines += message }
        }
        Timber.plant(tree)
        try { block() } finally { Timber.uproot(tree) }
        return lines
    }

    @Test
    fun nestedSnapshotBecomesAModel() {
        // Routes Initials-typed properties to the annotation-driven mapper, which then uses the
        // class named in @PropertyMapper.
        Mapper.getDefaultDataSnapshotMapper().mapperRegistry.registerMapper(Initials::class.java, PropertyMapperAnnotationTypeMapper())
        lateinit var person: Person
        // person is assigned inside the lambda because loggedLines returns only the log lines.
        val log = loggedLines { person = Mapper.of(Person::class.java).apply(snapshot("anna", anna)) }

        assertEquals("anna", person.key)
        assertEquals("/users/anna", person.ref)
        assertEquals("Anna", person.name)
        assertEquals(42, person.age)
        assertEquals(1.75, person.height, 0.0)
        assertTrue(person.active)
        assertEquals(listOf("a", "b"), person.tags)
        assertEquals(mapOf("x" to 1L, "y" to 2L), person.scores)
        assertEquals(listOf(listOf("a"), listOf("b", "c")), person.groups)
        assertEquals(mapOf("x" to listOf(1, 2)), person.rounds)
        assertEquals(3, person.level)
        assertTrue(person.verified)
        assertEquals("AdV", person.initials!!.letters)
        assertEquals("Bram", person.friend!!.name)
        assertEquals(7, person.friend!!.age)
        assertEquals("friend", person.friend!!.key)
        assertNull(person.email)
        // The error line starts with the snapshot's ref and names the property and the annotation
        // that failed.
        assertTrue(log.any { it.startsWith("ref=/users/anna, ") && it.contains("prop=email: ERROR") && it.contains("PropertyNonNull") })
    }

    @Test
    fun listsMapsAndChildEventsAreMapped() {
        // Two children under one snapshot. The list mapping keeps child order (Anna, Bram), and
        // the map mapping keys each child by its name.
        val users = snapshot("", mapOf("anna" to anna, "bram" to mapOf("name" to "Bram")))
        assertEquals(listOf("Anna", "Bram"), Mapper.listOf(Person::class.java).apply(users).map { it.name })
        assertEquals("Bram", Mapper.mapOf(Person::class.java).apply(users)["bram"]!!.name)

        // The event wraps the whole users snapshot. The list and map event mappings map its value,
        // and keep previousChildName and eventType unchanged.
        val event = RxFirebaseChildEvent(users.key, users, "prev", RxFirebaseChildEvent.EventType.CHANGED)
        val single = Mapper.ofEvents(Person::class.java).apply(RxFirebaseChildEvent("anna", snapshot("anna", anna), null, RxFirebaseChildEvent.EventType.ADDED))
        assertEquals("Anna", single.value.name)
        assertEquals(RxFirebaseChildEvent.EventType.ADDED, single.eventType)
        assertEquals(2, Mapper.ofListEvents(Person::class.java).apply(event).value.size)
        val mapped = Mapper.ofMapEvents(Person::class.java).apply(event)
        assertEquals("Anna", mapped.value["anna"]!!.name)
        assertEquals("prev", mapped.previousChildName)
        assertEquals(RxFirebaseChildEvent.EventType.CHANGED, mapped.eventType)
    }

    /**
     * Holds only the primitive mappers, so a type with no registered mapper can be checked here.
     */
    private val registry = MapperRegistryImpl().also { PrimitiveTypeMappers.registerAll(it) }
    /**
     * JUnit builds a new test instance for each test method, so errors.single() sees only the
     * current test's errors.
     */
    private val errors = mutableListOf<Throwable>()
    private val logger = object : MapperLogger {
        override fun log(message: String?, vararg placeholders: Any?) {}
        override fun error(throwable: Throwable) { errors += throwable }
        override fun error(throwable: Throwable?, message: String?, vararg placeholders: Any?) {}
        override fun error(message: String?, vararg placeholders: Any?) {}
    }

    /**
     * Maps with no setter and a fresh context, reporting to the collecting logger.
     */
    private fun map(type: Class<*>, value: Any?): Any? = registry.map<Any?, Any?>(type, value, null, MapperContextImpl(), logger)

    @Test
    fun primitiveMappersConvertAndRefuse() {
        assertEquals(12, map(Int::class.javaPrimitiveType!!, "12"))
        assertEquals(1, map(Int::class.javaObjectType, true))
        // 3.9 becomes 3: the fraction is dropped, not rounded.
        assertEquals(3, map(Int::class.javaObjectType, 3.9))
        assertEquals(0L, map(Long::class.javaObjectType, false))
        assertEquals(5L, map(Long::class.javaPrimitiveType!!, "5"))
        assertEquals(2.5, map(Double::class.javaObjectType, "2.5"))
        assertEquals(2f, map(Float::class.javaPrimitiveType!!, 2L))
        // "TRUE" and "1" give true, while "yes" and 0L give false.
        assertEquals(true, map(Boolean::class.javaObjectType, "TRUE"))
        assertEquals(true, map(Boolean::class.javaObjectType, "1"))
        assertEquals(false, map(Boolean::class.javaObjectType, "yes"))
        assertEquals(false, map(Boolean::class.javaObjectType, 0L))

        // An unparseable string gives null; the NumberFormatException goes to the logger instead
        // of being thrown.
        assertNull(map(Int::class.javaObjectType, "twelve"))
        assertTrue(errors.single() is NumberFormatException)
        assertNull(map(Double::class.javaObjectType, true))
        assertNull(map(Int::class.javaObjectType, null))
    }

    @Test
    fun registryLookupOrder() {
        // Three mappers are registered for String, in order. The first always throws, so the
        // lookup must go on to the next one.
        val first = object : TypeMapper<String, Any>(Any::class.java, false) {
            override fun map(value: Any, setter: java.lang.reflect.Method?, c: nl.zalnefen.android.base.firebase.mapper.api.MapperContext?, l: MapperLogger?): String = throw IllegalStateException()
        }
        val second = object : TypeMapper<String, Any>(Any::class.java, false) {
            override fun map(value: Any, setter: java.lang.reflect.Method?, c: nl.zalnefen.android.base.firebase.mapper.api.MapperContext?, l: MapperLogger?) = "second:$value"
        }
        val third = object : TypeMapper<String, Any>(Any::class.java, false) {
            override fun map(value: Any, setter: java.lang.reflect.Method?, c: nl.zalnefen.android.base.firebase.mapper.api.MapperContext?, l: MapperLogger?) = "third"
        }
        listOf(first, second, third).forEach { registry.registerMapper(String::class.java, it) }
        // The first mapper throws, its error is logged, and the second mapper's result is used.
        // The third is never reached.
        assertEquals("second:1", map(String::class.java, 1L))
        assertTrue(errors.single() is IllegalStateException)
        // Any has no registered mapper, yet the value comes back unchanged, while CharSequence
        // with no mapper gives null.
        assertEquals(1L, map(Any::class.java, 1L))
        assertNull(map(CharSequence::class.java, "x"))
        assertNull(map(String::class.java, null))
        registry.unregisterMapper(String::class.java, second)
        // With the second mapper removed, the first still throws, so the third answers.
        assertEquals("third", map(String::class.java, 1L))
    }
}
