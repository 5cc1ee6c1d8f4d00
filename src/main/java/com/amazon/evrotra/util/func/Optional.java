/*
 * Holds either one value or nothing; get throws on the empty case, and of refuses null.
 */
package com.amazon.evrotra.util.func;

public class Optional<T>
{
	@SuppressWarnings( "unchecked" )
	public static final Optional None = new Optional();

	public static <T> Optional<T> of( T value )
	{
		if ( value == null )
			throw new NullPointerException();

		return new Optional<T>( value );
	}

	public final T mSome;
	public final boolean mNone;

	@Override
	public boolean equals( Object rhs )
	{
		if ( rhs == null )
			return false;

		// Equal only to an Optional of exactly this class, not a subclass, whose held value is the
		// same reference, matching the identity-based hashCode.
		return rhs instanceof Optional
			&& rhs.getClass().isAssignableFrom( Optional.class )
			&& ( (Optional<T>) rhs ).mSome == mSome;
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode( mSome );
	}

	public T get()
	{
		if ( mNone )
			throw new RuntimeException( "Attempted to use an empty value!" );

		return mSome;
	}

	public Optional()
	{
		mNone = true;
		mSome = null;
	}

	public Optional( T value )
	{
        mSome = value;
        mNone = false;
	}
}
