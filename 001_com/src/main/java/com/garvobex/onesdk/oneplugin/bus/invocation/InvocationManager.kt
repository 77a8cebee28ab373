/*
 * Maps event classes to subscriber methods and calls those methods reflectively when an event is
 * posted. Registration files each @Subscribe function under its annotated event class, in order.
 * invoke looks up the posted event's exact class, binds each parameter to the subscriber or the
 * event, and calls the method through callBy, so a subclass event does not reach methods
 * subscribed to its parent class.
 */
package com.garvobex.onesdk.oneplugin.bus.invocation

import android.util.Log
import com.garvobex.onesdk.oneplugin.bus.LOG_TAG
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.onesdk.oneplugin.bus.event.Event
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter

/**
 * [InvocationManager] is a component that can register, parse and trigger the specifics of Annotation.
 *
 * The listener [Subscribe] annotation can be registered though [registerInvocation] and trigger with [invoke]
 * if some [Event] are subscribed by the registered method/class.
 */
class InvocationManager {
    private val invocationTable = mutableMapOf<KClass<out Event>, MutableList<Invokable>>()

    fun registerInvocation(subscriber: Any) {
        // Inherited functions are scanned too. A repeatable annotation files one function under
        // several events, and registering an object twice makes its methods run twice.
        subscriber::class.members.filterIsInstance<KFunction<*>>().forEach {
            val invokable = Invokable(subscriber, it)
            it.annotations.filter { anno -> anno.annotationClass == Subscribe::class }.forEach { anno ->
                Log.i(LOG_TAG, "Register subscriber ${subscriber::class} success.")
                invocationTable.add((anno as Subscribe).event to invokable)
            }
        }
    }

    fun <T: Event> invoke(event: T) {
        Log.i(LOG_TAG, "Start invoking event: ${event::class} with info: $event")
        // Events whose exact class has no entries are dropped silently.
        val invObjects = invocationTable[event::class] ?: return
        for (invokable in invObjects) {
            val parameters = invokable.func.parameters
            val params = mutableMapOf<KParameter, Any?>()

            for (para in parameters) {
                val classifier = para.type.classifier
                // invoker itself：this
                when(classifier) {
                    invokable.instance::class -> {
                        params[para] = invokable.instance
                        continue
                    }
                    ::nullableAnyTypeProvider.returnType.classifier -> {
                        params[para] = event
                        continue
                    }
                    event::class -> {
                        params[para] = event
                        continue
                    }
                }

                // Type parameters are skipped, while parameters typed as a supertype of the event
                // still receive it.
                val tClazz = (classifier as? KClass<*>)?.java ?: continue
                if (tClazz.isAssignableFrom(event.javaClass)) {
                    params[para] = event
                }
            }

            try {
                Log.i(LOG_TAG, "Invoke subscriber method ${invokable.func}.")
                // Unbound parameters make callBy use their defaults or throw
                // IllegalArgumentException, which is only logged.
                invokable.func.callBy(params)
            } catch (e: InvocationTargetException) {
                // Rethrowing the subscriber's own exception also skips any remaining subscribers
                // for this event.
                throw e.targetException
            } catch (e: IllegalArgumentException) {
                Log.e("OnePluginBus", "The subscriber ${invokable.instance} has illegal argument!")
                e.printStackTrace()
            }
        }
    }

    private fun MutableMap<KClass<out Event>, MutableList<Invokable>>.add(pair: Pair<KClass<out Event>, Invokable>) {
        // Creates the list on a key's first use, so calls follow registration order.
        this[pair.first] = this[pair.first]?: mutableListOf()
        this[pair.first]?.add(pair.second)
    }
}

/**
 * [nullableAnyTypeProvider] supplies the `Any?` return type used to match subscriber parameters
 * declared as nullable Any.
 */
private fun nullableAnyTypeProvider(): Any? {
    return null
}
