package unnamed;

public final class ByteInvoker
{
    /**
     * Wraps bytes and i in readers and returns whatever function yields.
     */
    public static Object invokeWithBytes( byte[] bytes, int i, Invoker function )
    {
        ByteReader byteReader = ByteReader.of( bytes, i );
        PayloadReader payloadReader = PayloadReader.from( byteReader );
        return function.invoke( payloadReader );
    }
}
